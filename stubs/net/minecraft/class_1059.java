// Stand-in for Minecraft 1.20.1's SpriteAtlasTexture (intermediary class_1059), so the mod runs without the game.
package net.minecraft;

public class class_1059 {
    public static final class_2960 field_5275 = new class_2960("textures/atlas/blocks.png");
}
