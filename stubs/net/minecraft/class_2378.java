// Stand-in for Minecraft 1.20.1's Registry (intermediary class_2378), so the mod runs without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    final Map<class_2960, T> entries = new LinkedHashMap<>();

    /** Registering an id again replaces its entry. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.entries.put(id, entry);
        return entry;
    }

    public T get(class_2960 id) { return entries.get(id); }

    public Set<class_2960> getIds() { return entries.keySet(); }
}
