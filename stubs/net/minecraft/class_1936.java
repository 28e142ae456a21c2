// Stand-in for Minecraft 1.20.1's WorldAccess (intermediary class_1936), so the mod runs without the game.
package net.minecraft;

public interface class_1936 {
    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);
    void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz);
}
