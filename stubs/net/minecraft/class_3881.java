// Stand-in for Minecraft 1.20.1's ModelWithArms (intermediary class_3881), so the mod runs without the game.
package net.minecraft;

public interface class_3881 {
    void method_2803(class_1306 arm, class_4587 matrices);
}
