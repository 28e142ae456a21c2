// Stand-in for Minecraft 1.20.1's InputUtil (intermediary class_3675), so the mod runs without the game.
package net.minecraft;

public final class class_3675 {
    public enum class_307 { field_1668, MOUSE }
}
