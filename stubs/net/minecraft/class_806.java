// Stand-in for Minecraft 1.20.1's ModelOverrideList (intermediary class_806), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The overrides of an item model, baked; the last one (in json order) whose predicates all hold wins. */
public class class_806 {
    public static final class_806 field_4292 = new class_806(null, null, List.of());

    private final List<class_799> overrides;
    private final List<class_1087> models = new ArrayList<>();

    public class_806(class_7775 baker, class_793 parent, List<class_799> overrides) {
        this.overrides = overrides;
        for (class_799 o : overrides) models.add(baker.bake(o.method_3472()));
    }

    /** The model to draw for this stack: an override's model, or {@code model} when none applies. */
    public class_1087 apply(class_1087 model, class_1799 stack, class_638 world, class_1309 entity, int seed) {
        for (int i = overrides.size() - 1; i >= 0; i--) {
            if (matches(overrides.get(i), stack, world, entity, seed)) return models.get(i) != null ? models.get(i) : model;
        }
        return model;
    }

    private static boolean matches(class_799 o, class_1799 stack, class_638 world, class_1309 entity, int seed) {
        for (Map.Entry<class_2960, Float> p : o.predicates.entrySet()) {
            class_6395 provider = class_5272.get(stack.method_7909(), p.getKey());
            if (provider == null || provider.call(stack, world, entity, seed) < p.getValue()) return false;
        }
        return true;
    }
}
