// Stand-in for Minecraft 1.20.1's TickableSoundInstance (intermediary class_1117), so the mod runs without the game.
package net.minecraft;

public interface class_1117 extends class_1113 {
    boolean method_4793();

    void method_16896();
}
