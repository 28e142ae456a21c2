// Stand-in for Minecraft 1.20.1's SpriteIdentifier (intermediary class_4730), so the mod runs without the game.
package net.minecraft;

public class class_4730 {
    public final class_2960 atlas, texture;

    public class_4730(class_2960 atlas, class_2960 texture) {
        this.atlas = atlas;
        this.texture = texture;
    }
}
