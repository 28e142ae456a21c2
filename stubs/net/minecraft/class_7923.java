// Stand-in for Minecraft 1.20.1's Registries (intermediary class_7923), so the mod runs without the game.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
    public static final class_7922<class_1792> field_41178 = new class_7922<>();
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>();
    public static final class_2378<class_1761> field_44687 = new class_2378<>();

    private class_7923() {}
}
