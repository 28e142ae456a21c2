// Stand-in for the Fabric API's HudRenderCallback (client rendering v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = Event.of(ls -> (context, tickDelta) -> ls.forEach(l -> l.onHudRender(context, tickDelta)));

    void onHudRender(class_332 drawContext, float tickDelta);
}
