// Stand-in for Minecraft 1.20.1's IntProperty (intermediary class_2758), so the mod runs without the game.
package net.minecraft;

public class class_2758 extends class_2769<Integer> {
    public class_2758(String name) { super(name); }
}
