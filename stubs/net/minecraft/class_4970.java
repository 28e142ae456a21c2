// Stand-in for Minecraft 1.20.1's AbstractBlock (intermediary class_4970), so the mod runs without the game.
package net.minecraft;

import java.util.Map;

public abstract class class_4970 {
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { super(block, values); }

        public boolean method_26164(class_6862<class_2248> tag) { return owner.tags.contains(tag); }
        public float method_26214(class_1922 world, class_2338 pos) { return owner.hardness; }
        public boolean method_26215() { return owner == class_2246.field_10124; }
        public class_2498 method_26231() { return owner.sounds; }
        /**
         * World and position are ignored here, so this is a fixed per-block flag, whereas the game
         * checks the block's shape at that spot.
         */
        public boolean method_26234(class_1922 world, class_2338 pos) { return owner.fullCube; }
        public boolean method_27852(class_2248 block) { return owner == block; }
        public boolean method_31709() { return owner.blockEntity; }
    }
}
