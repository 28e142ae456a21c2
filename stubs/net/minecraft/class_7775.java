// Stand-in for Minecraft 1.20.1's Baker (intermediary class_7775), so the mod runs without the game.
package net.minecraft;

public interface class_7775 {
    /** The baked model for that id, or null when no model has it. */
    class_1087 bake(class_2960 id);
}
