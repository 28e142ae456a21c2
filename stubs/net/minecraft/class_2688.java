// Stand-in for Minecraft 1.20.1's State (intermediary class_2688), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_2688<O, S> {
    public final O owner;
    final Map<class_2769<?>, Comparable<?>> values;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T get(class_2769<T> property) { return (T) values.get(property); }

    /**
     * A property the state lacks is simply added here, unlike Minecraft, which throws.
     */
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Map<class_2769<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(property, value);
        return copy(m);
    }

    protected abstract S copy(Map<class_2769<?>, Comparable<?>> values);
}
