// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (intermediary class_898), so the mod runs without the game.
package net.minecraft;

/** The stand-in's only entities with a renderer are players; the renderer is built when the models load. */
public class class_898 {
    public class_1007 playerRenderer;

    public class_897<?> method_3953(class_1297 entity) { return entity instanceof class_742 ? playerRenderer : null; }
}
