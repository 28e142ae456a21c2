// Stand-in for Minecraft 1.20.1's Formatting (intermediary class_124), so the mod runs without the game.
package net.minecraft;

public enum class_124 { field_1061, field_1063, field_1067, field_1068, field_1080 } // RED, DARK_GRAY, BOLD, WHITE, GRAY
