// Stand-in for Minecraft 1.20.1's TooltipContext (intermediary class_1836), so the mod runs without the game.
package net.minecraft;

public interface class_1836 {}
