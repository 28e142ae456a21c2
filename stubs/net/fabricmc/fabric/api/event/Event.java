// Stand-in for Fabric API's Event, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    private Event(Function<List<T>, T> invokerOf) { invoker = invokerOf.apply(listeners); }

    /** An event whose invoker, built once from the live listener list, calls the listeners. */
    public static <T> Event<T> of(Function<List<T>, T> invokerOf) { return new Event<>(invokerOf); }

    public T invoker() { return invoker; }

    public void register(T listener) { listeners.add(listener); }
}
