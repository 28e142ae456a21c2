// Stand-in for Minecraft 1.20.1's Style (intermediary class_2583), so the mod runs without the game.
package net.minecraft;

public record class_2583(Integer color, class_2960 font) {
    public static final class_2583 field_24360 = new class_2583(null, null);

    public class_2583 method_27704(class_2960 f) { return new class_2583(color, f); }
    public class_2583 method_36139(int c) { return new class_2583(c, font); }
}
