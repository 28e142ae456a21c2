// Stand-in for Minecraft 1.20.1's BlockTags (intermediary class_3481), so the mod runs without the game.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_15503 = tag("leaves");
    public static final class_6862<class_2248> field_33715 = tag("mineable/pickaxe");
    public static final class_6862<class_2248> field_33716 = tag("mineable/shovel");

    private static class_6862<class_2248> tag(String path) { return new class_6862<>(class_7924.field_41254, new class_2960(path)); }

    private class_3481() {}
}
