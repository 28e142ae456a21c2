// Stand-in for Minecraft 1.20.1's ParticleType (intermediary class_2396), so the mod runs without the game.
package net.minecraft;

public class class_2396<T extends class_2394> {}
