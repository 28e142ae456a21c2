// Stand-in for Minecraft 1.20.1's RegistryKeys (intermediary class_7924), so the mod runs without the game.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> field_41254 =
            new class_5321<>(new class_2960("root"), new class_2960("block"));

    private class_7924() {}
}
