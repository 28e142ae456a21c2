// Stand-in for Minecraft 1.20.1's ParticleTypes (intermediary class_2398), so the mod runs without the game.
package net.minecraft;

public final class class_2398 {
    public static final class_2396<class_2388> field_11217 = new class_2396<>(); // BLOCK
    public static final class_2396<class_2392> field_11218 = new class_2396<>(); // ITEM

    private class_2398() {}
}
