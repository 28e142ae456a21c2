// Stand-in for Minecraft 1.20.1's PlayerModelPart (intermediary class_1664), so the mod runs without the game.
package net.minecraft;

public enum class_1664 { field_7568 } // LEFT_SLEEVE
