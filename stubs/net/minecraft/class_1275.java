// Stand-in for Minecraft 1.20.1's Nameable (intermediary class_1275), so the mod runs without the game.
package net.minecraft;

public interface class_1275 {
    class_2561 method_5477();
}
