// Stand-in for Minecraft 1.20.1's Position (intermediary class_2374), so the mod runs without the game.
package net.minecraft;

public interface class_2374 {
    double getX();
    double getY();
    double getZ();
}
