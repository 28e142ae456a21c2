// Stand-in for Minecraft 1.20.1's ServerPlayNetworkHandler (intermediary class_3244), so the mod runs without the game.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) { field_14140 = player; }
}
