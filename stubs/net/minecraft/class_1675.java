// Stand-in for Minecraft 1.20.1's ProjectileUtil (intermediary class_1675), so the mod runs without the game.
package net.minecraft;

import java.util.function.Predicate;

public final class class_1675 {
    public static class_3966 method_18075(class_1297 entity, class_243 min, class_243 max, class_238 box,
                                          Predicate<class_1297> filter, double maxDistSq) {
        return nearest(entity.method_37908(), entity, min, max, box, filter, maxDistSq);
    }

    public static class_3966 method_18077(class_1937 world, class_1297 entity, class_243 min, class_243 max,
                                          class_238 box, Predicate<class_1297> filter) {
        return nearest(world, entity, min, max, box, filter, Double.MAX_VALUE);
    }

    /** The entity in the box whose bounds the segment min-max meets first, within maxDistSq of min. */
    private static class_3966 nearest(class_1937 world, class_1297 except, class_243 min, class_243 max,
                                      class_238 box, Predicate<class_1297> filter, double maxDistSq) {
        class_3966 best = null;
        for (class_1297 e : world.method_8333(except, box, filter)) {
            class_243 at = e.method_5829().method_992(min, max).orElse(null);
            if (at != null && min.method_1025(at) < maxDistSq) {
                maxDistSq = min.method_1025(at);
                best = new class_3966(e, at);
            }
        }
        return best;
    }

    private class_1675() {}
}
