// Stand-in for Minecraft 1.20.1's Direction (intermediary class_2350), so the mod runs without the game.
package net.minecraft;

public enum class_2350 {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    class_2350(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10148() { return x; }
    public int method_10164() { return y; }
    public int method_10165() { return z; }

    /** The direction closest to the vector. */
    public static class_2350 method_10147(float x, float y, float z) {
        class_2350 best = NORTH;
        float max = Float.MIN_VALUE;
        for (class_2350 d : values()) {
            float dot = x * d.x + y * d.y + z * d.z;
            if (dot > max) { max = dot; best = d; }
        }
        return best;
    }
}
