// Stand-in for Minecraft 1.20.1's StatusEffects (intermediary class_1294), so the mod runs without the game.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5905 = new class_1291(); // INVISIBILITY

    private class_1294() {}
}
