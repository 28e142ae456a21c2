// Stand-in for Minecraft 1.20.1's SpriteProvider (intermediary class_4002), so the mod runs without the game.
package net.minecraft;

/** Nothing is drawn, so a particle's sprites are never picked. */
public interface class_4002 {
}
