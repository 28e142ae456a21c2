// Stand-in for Minecraft 1.20.1's Random (intermediary class_5819), so the mod runs without the game.
package net.minecraft;

public class class_5819 extends java.util.Random {
    public static class_5819 method_43047() { return new class_5819(); }
    public int method_43048(int bound) { return nextInt(bound); }
    public long method_43055() { return nextLong(); }
    public float method_43057() { return nextFloat(); }
    public double method_43058() { return nextDouble(); }
}
