// Stand-in for Minecraft 1.20.1's ParticleManager (intermediary class_702), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

/** Makes particles through the registered factories, records every spawn and ticks the live ones. */
public class class_702 {
    public record Spawn(class_2394 effect, class_243 pos, class_703 particle) {}

    private final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();
    public final List<Spawn> spawned = new ArrayList<>();
    public final List<class_703> particles = new ArrayList<>();

    public class_702() {
        ParticleFactoryRegistry.getInstance().pending.forEach((type, pending) ->
                factories.put(type, pending.create(new FabricSpriteProvider() {})));
    }

    @SuppressWarnings("unchecked")
    public class_703 addParticle(class_2394 effect, class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        class_707<class_2394> factory = (class_707<class_2394>) factories.get(effect.method_10295());
        class_703 p = factory == null ? null : factory.method_3090(effect, world, x, y, z, vx, vy, vz);
        // Live particles have no cap here, unlike the game, which keeps at most 16384 per texture
        // sheet and drops the oldest.
        if (p != null) particles.add(p);
        spawned.add(new Spawn(effect, new class_243(x, y, z), p));
        return p;
    }

    public void tick() {
        for (class_703 p : List.copyOf(particles)) p.method_3070();
        particles.removeIf(p -> p.dead);
    }
}
