// Stand-in for Minecraft 1.20.1's Blocks (intermediary class_2246), so the mod runs without the game.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", 0, false, false); // AIR
    /**
     * Blocks here carry at most one tag each; in the game stone, like most of these blocks,
     * belongs to several.
     */
    public static final class_2248 field_10340 = new class_2248("stone", 1.5f, true, false, class_3481.field_33715); // STONE
    public static final class_2248 field_10566 = new class_2248("dirt", 0.5f, true, false, class_3481.field_33716); // DIRT
    public static final class_2248 field_10033 = new class_2248("glass", 0.3f, true, false,
            new class_6862<>(class_7924.field_41254, new class_2960("c", "glass_blocks"))); // GLASS
    public static final class_2248 field_10503 = new class_2248("oak_leaves", 0.2f, true, false, class_3481.field_15503); // OAK_LEAVES
    public static final class_2248 field_10034 = new class_2248("chest", 2.5f, true, true); // CHEST
    public static final class_2248 field_9987 = new class_2248("bedrock", -1, true, false); // BEDROCK
    public static final class_2248 field_31037 = new class_6089(); // LIGHT
    public static final class_2248 field_10002 = new class_2248("redstone_block", 5, true, false, class_3481.field_33715); // REDSTONE_BLOCK

    private class_2246() {}
}
