// Stand-in for Minecraft 1.20.1's LightBlock (intermediary class_6089), so the mod runs without the game.
package net.minecraft;

public class class_6089 extends class_2248 {
    public static final class_2758 field_31187 = new class_2758("level"); // LEVEL_15, 0..15

    public class_6089() {
        super("light", -1, false, false);
        defaultState = defaultState.method_11657(field_31187, 15);
    }
}
