// Stand-in for Minecraft 1.20.1's BlockRenderView (intermediary class_1920), so the mod runs without the game.
package net.minecraft;

public interface class_1920 {
    boolean method_8311(class_2338 pos);
}
