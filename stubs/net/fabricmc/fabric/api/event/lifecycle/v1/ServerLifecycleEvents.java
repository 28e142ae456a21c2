// Stand-in for Fabric API's ServerLifecycleEvents, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/**
 * Each of the three events passes the server to every registered listener, in registration order.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING = Event.of(ls -> s -> ls.forEach(l -> l.onServerStarting(s)));
    public static final Event<ServerStopping> SERVER_STOPPING = Event.of(ls -> s -> ls.forEach(l -> l.onServerStopping(s)));
    public static final Event<ServerStopped> SERVER_STOPPED = Event.of(ls -> s -> ls.forEach(l -> l.onServerStopped(s)));

    @FunctionalInterface public interface ServerStarting { void onServerStarting(MinecraftServer server); }
    @FunctionalInterface public interface ServerStopping { void onServerStopping(MinecraftServer server); }
    @FunctionalInterface public interface ServerStopped { void onServerStopped(MinecraftServer server); }

    private ServerLifecycleEvents() {}
}
