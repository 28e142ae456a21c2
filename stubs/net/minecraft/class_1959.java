// Stand-in for Minecraft 1.20.1's Biome (intermediary class_1959), so the mod runs without the game.
package net.minecraft;

public final class class_1959 {}
