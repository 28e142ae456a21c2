// Stand-in for the Fabric API's WorldRenderEvents (client rendering v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = Event.of(ls -> context -> ls.forEach(l -> l.afterEntities(context)));

    public interface AfterEntities {
        void afterEntities(WorldRenderContext context);
    }

    private WorldRenderEvents() {}
}
