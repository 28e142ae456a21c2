// Stand-in for Minecraft 1.20.1's ModelBakeSettings (intermediary class_3665), so the mod runs without the game.
package net.minecraft;

/** No rotation and no UV lock: the only settings the stand-in bakes with. */
public interface class_3665 {}
