// Stand-in for Minecraft 1.20.1's VertexFormats (intermediary class_290), so the mod runs without the game.
package net.minecraft;

public class class_290 {
    public static final class_293 field_1576 = new class_293();
}
