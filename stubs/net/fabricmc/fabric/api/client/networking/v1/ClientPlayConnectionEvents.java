// Stand-in for the Fabric API's ClientPlayConnectionEvents (client networking v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = Event.of(ls -> (h, mc) -> ls.forEach(l -> l.onPlayDisconnect(h, mc)));

    public interface Disconnect { void onPlayDisconnect(class_634 handler, class_310 client); }
}
