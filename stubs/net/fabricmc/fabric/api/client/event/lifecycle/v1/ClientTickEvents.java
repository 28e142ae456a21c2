// Stand-in for the Fabric API's ClientTickEvents (client lifecycle v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Event<StartTick> START_CLIENT_TICK = Event.of(ls -> mc -> ls.forEach(l -> l.onStartTick(mc)));
    public static final Event<EndTick> END_CLIENT_TICK = Event.of(ls -> mc -> ls.forEach(l -> l.onEndTick(mc)));

    public interface StartTick { void onStartTick(class_310 client); }

    public interface EndTick { void onEndTick(class_310 client); }
}
