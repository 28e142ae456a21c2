// Stand-in for Minecraft 1.20.1's BakedQuad (intermediary class_777), so the mod runs without the game.
package net.minecraft;

/** Four vertices of 8 ints each: x, y, z (float bits), ABGR colour, u, v (float bits), light, packed normal. */
public class class_777 {
    public final int[] vertexData;
    public final class_2350 face;
    public final class_1058 sprite;

    public class_777(int[] vertexData, int colorIndex, class_2350 face, class_1058 sprite, boolean shade) {
        this.vertexData = vertexData;
        this.face = face;
        this.sprite = sprite;
    }
}
