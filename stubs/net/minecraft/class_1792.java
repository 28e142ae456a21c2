// Stand-in for Minecraft 1.20.1's Item (intermediary class_1792), so the mod runs without the game.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    public final int maxCount;

    public class_1792(class_1793 settings) { maxCount = settings.maxCount; }

    @Override public class_1792 asItem() { return this; }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {}

    /** Plain items have no bar. */
    public boolean method_31567(class_1799 stack) { return false; }
    public int method_31569(class_1799 stack) { return 0; }
    public int method_31571(class_1799 stack) { return 0; }

    /** Fabric API's hook: whether an NBT change of the held stack replays the equip animation. */
    public boolean allowNbtUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
        return true;
    }

    public static class class_1793 {
        int maxCount = 64;

        public class_1793 method_7889(int n) { maxCount = n; return this; }
    }
}
