// Stand-in for Minecraft 1.20.1's MathHelper (intermediary class_3532), so the mod runs without the game.
package net.minecraft;

public final class class_3532 {
    public static int method_15340(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static double method_15350(double v, double min, double max) { return Math.min(Math.max(v, min), max); }
    public static float method_15363(float v, float min, float max) { return Math.min(Math.max(v, min), max); }
    public static float method_15374(float rad) { return (float) Math.sin(rad); }
    public static float method_15362(float rad) { return (float) Math.cos(rad); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    /** Lerps along the shorter way round the circle. */
    public static float method_17821(float delta, float start, float end) {
        float d = (end - start) % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return start + delta * d;
    }

    private class_3532() {}
}
