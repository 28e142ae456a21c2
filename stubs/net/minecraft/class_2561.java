// Stand-in for Minecraft 1.20.1's Text (intermediary class_2561), so the mod runs without the game.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String text) { return new class_5250(text); }

    /** No language files here: the text reads as its key. */
    static class_5250 method_43471(String key) { return new class_5250(key); }

    String getString();
}
