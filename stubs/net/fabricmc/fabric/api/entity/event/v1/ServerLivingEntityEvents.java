// Stand-in for Fabric API's ServerLivingEntityEvents, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    public static final Event<AfterDeath> AFTER_DEATH = Event.of(ls -> (e, s) -> ls.forEach(l -> l.afterDeath(e, s)));

    @FunctionalInterface public interface AfterDeath { void afterDeath(class_1309 entity, class_1282 source); }

    private ServerLivingEntityEvents() {}
}
