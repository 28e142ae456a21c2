// Stand-in for Minecraft 1.20.1's PlayerSkinDrawer (intermediary class_7532), so the mod runs without the game.
package net.minecraft;

public class class_7532 {
    /** The face from a 64x64 skin: the 8x8 region at (8, 8), drawn size x size. */
    public static void method_44443(class_332 context, class_2960 skin, int x, int y, int size) {
        context.method_25293(skin, x, y, size, size, 8, 8, 8, 8, 64, 64);
    }
}
