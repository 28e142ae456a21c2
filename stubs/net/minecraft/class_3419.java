// Stand-in for Minecraft 1.20.1's SoundCategory (intermediary class_3419), so the mod runs without the game.
package net.minecraft;

public enum class_3419 { field_15245, field_15246, field_15248, field_15250 } // BLOCKS, VOICE, PLAYERS, MASTER
