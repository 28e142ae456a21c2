package com.torvotia;

import net.minecraft.class_2960;

/** Small payloads the mod synchronizes over Fabric networking. */
public interface Payload {
    /**
     * Picks the channel. The receiver is registered under this same id.
     */
    class_2960 id();
    /**
     * Must write exactly the fields the matching read consumes, in the same order.
     */
    void write(net.minecraft.class_2540 buf);
}
