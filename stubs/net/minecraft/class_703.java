// Stand-in for Minecraft 1.20.1's Particle (intermediary class_703), so the mod runs without the game.
package net.minecraft;

public abstract class class_703 {
    public final class_638 world;
    public double field_3874, field_3854, field_3871, field_3858, field_3838, field_3856;
    public double field_3852, field_3869, field_3850;
    public int field_3866, field_3847;
    public float field_3844, field_28786 = 0.98f, field_3839, field_3857, field_3841 = 1f;
    public float red = 1f, green = 1f, blue = 1f;
    public boolean field_3862 = true, dead;

    protected class_703(class_638 world, double x, double y, double z) {
        this.world = world;
        field_3874 = field_3858 = x;
        field_3854 = field_3838 = y;
        field_3871 = field_3856 = z;
        field_3847 = (int) (4f / (world.field_9229.method_43057() * 0.9f + 0.1f));
    }

    public void method_3070() {
        field_3858 = field_3874; field_3838 = field_3854; field_3856 = field_3871;
        if (field_3866++ >= field_3847) { method_3085(); return; }
        field_3869 -= 0.04 * field_3844;
        method_3069(field_3852, field_3869, field_3850);
        field_3852 *= field_28786; field_3869 *= field_28786; field_3850 *= field_28786;
    }

    /** Moves by the offset; no physics here, so nothing stops it. */
    public void method_3069(double dx, double dy, double dz) { field_3874 += dx; field_3854 += dy; field_3871 += dz; }

    public void method_3084(float r, float g, float b) { red = r; green = g; blue = b; }

    public void method_3085() { dead = true; }

    public abstract class_3999 method_18122();

    /** Packed sky and block light: full sky light under open sky, none elsewhere. */
    protected int method_3068(float tickDelta) {
        return world.method_8311(class_2338.method_49638(new class_243(field_3874, field_3854, field_3871))) ? 0xF00000 : 0;
    }
}
