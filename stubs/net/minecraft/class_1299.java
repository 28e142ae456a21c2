// Stand-in for Minecraft 1.20.1's EntityType (intermediary class_1299), so the mod runs without the game.
package net.minecraft;

/** Only the player type: the stand-in builds renderers for players alone. */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = new class_1299<>();

    private class_1299() {}
}
