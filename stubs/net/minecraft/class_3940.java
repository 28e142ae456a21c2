// Stand-in for Minecraft 1.20.1's BillboardParticle (intermediary class_3940), so the mod runs without the game.
package net.minecraft;

public abstract class class_3940 extends class_703 {
    public float field_17867;

    protected class_3940(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
        field_17867 = 0.1f * (world.field_9229.method_43057() * 0.5f + 0.5f) * 2f;
    }

    public float method_18132(float tickDelta) { return field_17867; }
}
