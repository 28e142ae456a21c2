// Stand-in for Minecraft 1.20.1's Sprite (intermediary class_1058), so the mod runs without the game.
package net.minecraft;

/** A texture's area on its atlas, in atlas UV. */
public class class_1058 {
    public final class_2960 id;
    private final float minU, maxU, minV, maxV;

    public class_1058(class_2960 id, float minU, float maxU, float minV, float maxV) {
        this.id = id;
        this.minU = minU;
        this.maxU = maxU;
        this.minV = minV;
        this.maxV = maxV;
    }

    /** Maps 0..16 across the sprite. */
    public float method_4580(double frame) { return minU + (maxU - minU) * (float) frame / 16; }

    public float method_4570(double frame) { return minV + (maxV - minV) * (float) frame / 16; }
}
