// Stand-in for Minecraft 1.20.1's RenderPhase (intermediary class_4668), so the mod runs without the game.
package net.minecraft;

/** A named piece of render state; with no renderer there is nothing to set up, so only the name is kept. */
public abstract class class_4668 {
    protected static final class_4685 field_21367 = new class_4685("lightning_transparency");
    protected static final class_4685 field_21370 = new class_4685("translucent_transparency");
    protected static final class_4686 field_21350 = new class_4686("color_mask");
    protected static final class_5942 field_29429 = new class_5942("lightning_program");

    protected final String name;

    protected class_4668(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    public static class class_4685 extends class_4668 {
        public class_4685(String name) { super(name); }
    }

    public static class class_4686 extends class_4668 {
        public class_4686(String name) { super(name); }
    }

    public static class class_5942 extends class_4668 {
        public class_5942(String name) { super(name); }
    }
}
