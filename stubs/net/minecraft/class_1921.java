// Stand-in for Minecraft 1.20.1's RenderLayer (intermediary class_1921), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A render layer is known by its name (entity layers add their texture), which is what vertices are counted by. */
public abstract class class_1921 extends class_4668 {
    protected class_1921(String name, class_293 format, class_293.class_5596 mode, int bufferSize, boolean crumbling,
                         boolean translucent, Runnable begin, Runnable end) {
        // Only the name is kept; the format, mode, buffer size, flags and begin and end actions,
        // which the game's layer stores and runs, are dropped.
        super(name);
    }

    private class_1921(String name) { super(name); }

    public static class_1921 method_23578(class_2960 texture) { return new class_4687("entity_cutout_no_cull[" + texture + "]", new class_4688(List.of())); }

    public static class_1921 method_23580(class_2960 texture) { return new class_4687("entity_translucent[" + texture + "]", new class_4688(List.of())); }

    public static class_4687 method_24049(String name, class_293 format, class_293.class_5596 mode, int bufferSize,
                                          boolean crumbling, boolean translucent, class_4688 phases) {
        return new class_4687(name, phases);
    }

    public static final class class_4687 extends class_1921 {
        public final class_4688 phases;

        class_4687(String name, class_4688 phases) {
            super(name);
            this.phases = phases;
        }
    }

    public static final class class_4688 {
        public final List<class_4668> phases;

        class_4688(List<class_4668> phases) { this.phases = phases; }

        public static class_4689 method_23598() { return new class_4689(); }

        public static final class class_4689 {
            private final List<class_4668> phases = new ArrayList<>();

            public class_4689 method_34578(class_4668.class_5942 program) { phases.add(program); return this; }

            public class_4689 method_23616(class_4668.class_4686 writeMask) { phases.add(writeMask); return this; }

            public class_4689 method_23615(class_4668.class_4685 transparency) { phases.add(transparency); return this; }

            /**
             * The outline flag is ignored; the game stores it.
             */
            public class_4688 method_23617(boolean outline) { return new class_4688(List.copyOf(phases)); }
        }
    }
}
