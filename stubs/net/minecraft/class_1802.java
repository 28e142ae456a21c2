// Stand-in for Minecraft 1.20.1's Items (intermediary class_1802), so the mod runs without the game.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 AIR = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8397 = new class_1792(new class_1792.class_1793()); // GOLD_NUGGET

    private class_1802() {}
}
