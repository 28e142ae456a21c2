// Stand-in for Minecraft 1.20.1's EntityModel (intermediary class_583), so the mod runs without the game.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    public abstract void render(class_4587 matrices, class_4588 vertices, int light, int overlay);
}
