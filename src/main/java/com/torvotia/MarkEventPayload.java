/*
 * Broadcasts mark lifecycle events: a launch-or-drop flag, owner and target entity ids, a target
 * name, a variant code telling listeners which event or voice line this is, and optional target
 * and owner positions. The five-argument constructor fills all six coordinates with NaN, and
 * hasPos tests only tx to tell the two shapes apart.
 */
package com.torvotia;

/** Server → all: MARK lifecycle events for voice lines. */
public record MarkEventPayload(boolean launch, int ownerId, int targetId, String targetName, int variant,
                               double tx, double ty, double tz, double ox, double oy, double oz) implements Payload {
    /** NaN-position overload: events without a position (recall, loss beeps). */
    public MarkEventPayload(boolean launch, int ownerId, int targetId, String targetName, int variant) {
        this(launch, ownerId, targetId, targetName, variant, Double.NaN, Double.NaN, Double.NaN,
                Double.NaN, Double.NaN, Double.NaN);
    }
    public boolean hasPos() { return !Double.isNaN(tx); }

    public static final net.minecraft.class_2960 ID = new net.minecraft.class_2960("deimos", "mark_event");

    @Override public net.minecraft.class_2960 id() { return ID; }

    /**
     * All six doubles are written even when NaN, so every event has one fixed layout and read
     * never needs hasPos.
     */
    @Override public void write(net.minecraft.class_2540 buf) {
        buf.writeBoolean(launch);
        buf.method_10804(ownerId);
        buf.method_10804(targetId);
        buf.method_10814(targetName);
        buf.method_10804(variant);
        buf.writeDouble(tx); buf.writeDouble(ty); buf.writeDouble(tz);
        buf.writeDouble(ox); buf.writeDouble(oy); buf.writeDouble(oz);
    }

    public static MarkEventPayload read(net.minecraft.class_2540 buf) {
        // Arguments are evaluated left to right, so this call consumes the fields in exactly
        // write's order; reordering either side shifts every later field.
        return new MarkEventPayload(buf.readBoolean(), buf.method_10816(), buf.method_10816(),
                buf.method_19772(), buf.method_10816(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble());
    }
}
