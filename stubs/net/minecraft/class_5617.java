// Stand-in for Minecraft 1.20.1's EntityRendererFactory (intermediary class_5617), so the mod runs without the game.
package net.minecraft;

public interface class_5617 {
    /** What a renderer is built with; the stand-in's renderers need nothing from it. */
    final class class_5618 {}
}
