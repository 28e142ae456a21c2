// Stand-in for Minecraft 1.20.1's ItemStack (intermediary class_1799), so the mod runs without the game.
package net.minecraft;

/**
 * Holds only item, count and NBT, with far fewer methods than the game's stack.
 */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0);
    final class_1792 item;
    public int count;
    class_2487 nbt;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public class_1792 method_7909() { return item; }
    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public boolean method_7960() { return item == class_1802.AIR || count <= 0; }
    public boolean method_31574(class_1792 i) { return item == i; }
}
