// Stand-in for Minecraft 1.20.1's ModelOverride (intermediary class_799), so the mod runs without the game.
package net.minecraft;

import java.util.Map;

/** Use the model {@code modelId} when every predicate's value is at least its threshold. */
public class class_799 {
    private final class_2960 modelId;
    public final Map<class_2960, Float> predicates;

    public class_799(class_2960 modelId, Map<class_2960, Float> predicates) {
        this.modelId = modelId;
        this.predicates = predicates;
    }

    public class_2960 method_3472() { return modelId; }
}
