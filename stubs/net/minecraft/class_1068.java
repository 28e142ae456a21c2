// Stand-in for Minecraft 1.20.1's DefaultSkinHelper (intermediary class_1068), so the mod runs without the game.
package net.minecraft;

import java.util.UUID;

public final class class_1068 {
    private static final class_2960 STEVE = new class_2960("textures/entity/player/wide/steve.png");
    private static final class_2960 ALEX = new class_2960("textures/entity/player/slim/alex.png");

    /** The default skin a uuid gets: even hashes Steve, odd ones Alex. */
    public static class_2960 method_4648(UUID uuid) { return (uuid.hashCode() & 1) == 0 ? STEVE : ALEX; }
}
