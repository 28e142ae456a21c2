/*
 * Sends a shot's start point, end point and shooter id as a network payload, written field by
 * field and rebuilt in the same order.
 */
package com.torvotia;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** A shot from start to end point, with the shooter's entity id. */
public record ShotPayload(double sx, double sy, double sz,
                          double ex, double ey, double ez, int shooter)
        implements Payload {

    /**
     * Fixed identifier under the deimos namespace, returned by id().
     */
    public static final class_2960 ID = new class_2960("deimos", "shot");

    @Override
    public class_2960 id() { return ID; }

    @Override
    public void write(class_2540 buf) {
        buf.writeDouble(sx); buf.writeDouble(sy); buf.writeDouble(sz);
        buf.writeDouble(ex); buf.writeDouble(ey); buf.writeDouble(ez);
        buf.method_10804(shooter);
    }

    /**
     * Reads must match write's order: six doubles for start then end, then the shooter through
     * method_10816, which pairs with method_10804.
     */
    public static ShotPayload read(class_2540 buf) {
        return new ShotPayload(
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.method_10816());
    }
}
