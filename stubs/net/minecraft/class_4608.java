// Stand-in for Minecraft 1.20.1's OverlayTexture (intermediary class_4608), so the mod runs without the game.
package net.minecraft;

public class class_4608 {
    /** No white flash (u 0), not hurt (v 10), packed as v << 16 | u. */
    public static final int field_21444 = 10 << 16;
}
