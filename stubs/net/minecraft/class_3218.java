// Stand-in for Minecraft 1.20.1's ServerWorld (intermediary class_3218), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.List;

public class class_3218 extends class_1937 {
    public class_3218(class_5321<class_1937> key, class_5321<class_1959> biome) { super(key, biome, new HashMap<>()); }

    /** One server tick of this world: time passes and each entity starts its tick. */
    public void tick() {
        time++;
        for (class_1297 e : entities) e.tick();
    }

    @Override public List<class_3222> method_18456() {
        return entities.stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
    }

    /** Sent to one viewer: recorded when the viewer is in this world. */
    public boolean method_14166(class_3222 viewer, class_2394 effect, boolean force, double x, double y, double z,
                                int count, double dx, double dy, double dz, double speed) {
        if (viewer.method_37908() != this) return false;
        particles().add(new Particle(viewer, effect, x, y, z, count, dx, dy, dz, speed));
        return true;
    }

    /** Sent to every player here: recorded once; returns how many players it reached. */
    public int method_14199(class_2394 effect, double x, double y, double z, int count, double dx, double dy,
                            double dz, double speed) {
        particles().add(new Particle(null, effect, x, y, z, count, dx, dy, dz, speed));
        return method_18456().size();
    }
}
