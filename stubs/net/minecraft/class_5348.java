// Stand-in for Minecraft 1.20.1's StringVisitable (intermediary class_5348), so the mod runs without the game.
package net.minecraft;

public interface class_5348 {
    String getString();
}
