// Stand-in for Minecraft 1.20.1's ItemConvertible (intermediary class_1935), so the mod runs without the game.
package net.minecraft;

public interface class_1935 {
    class_1792 asItem();
}
