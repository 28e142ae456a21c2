// Stand-in for the Fabric API's ClientPreAttackCallback, so the mod runs without the game.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_746;

public interface ClientPreAttackCallback {
    /** The first listener that answers true cancels the attack. */
    Event<ClientPreAttackCallback> EVENT = Event.of(ls -> (mc, p, clicks) -> ls.stream().anyMatch(l -> l.onClientPlayerPreAttack(mc, p, clicks)));

    boolean onClientPlayerPreAttack(class_310 client, class_746 player, int clickCount);
}
