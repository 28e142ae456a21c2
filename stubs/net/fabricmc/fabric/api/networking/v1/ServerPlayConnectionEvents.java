// Stand-in for Fabric API's ServerPlayConnectionEvents, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = Event.of(ls -> (h, s) -> ls.forEach(l -> l.onPlayDisconnect(h, s)));

    @FunctionalInterface public interface Disconnect { void onPlayDisconnect(class_3244 handler, MinecraftServer server); }

    private ServerPlayConnectionEvents() {}
}
