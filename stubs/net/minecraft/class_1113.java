// Stand-in for Minecraft 1.20.1's SoundInstance (intermediary class_1113), so the mod runs without the game.
package net.minecraft;

public interface class_1113 {
    /** The sound event's id. */
    class_2960 method_4775();

    enum class_1114 { field_5478, field_5476 }
}
