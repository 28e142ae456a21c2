// Stand-in for Minecraft 1.20.1's BlockPos (intermediary class_2338), so the mod runs without the game.
package net.minecraft;

public class class_2338 {
    public final int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class_2338 method_49638(class_2374 p) {
        return new class_2338((int) Math.floor(p.getX()), (int) Math.floor(p.getY()), (int) Math.floor(p.getZ()));
    }

    public class_2338 method_10062() { return this; }
    public class_2338 method_10084() { return new class_2338(x, y + 1, z); }

    @Override public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * Prints "x, y, z", where the game's BlockPos prints BlockPos{x=…, y=…, z=…}.
     */
    @Override public String toString() { return x + ", " + y + ", " + z; }
}
