// Stand-in for Fabric API's ServerTickEvents, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = Event.of(ls -> s -> ls.forEach(l -> l.onEndTick(s)));

    @FunctionalInterface public interface EndTick { void onEndTick(MinecraftServer server); }

    private ServerTickEvents() {}
}
