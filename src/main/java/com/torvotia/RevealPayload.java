/*
 * Carries one target's reveal state on the "deimos:reveal" channel: active flag, owner,
 * coordinates, location label, lost flag and dimension string.
 */
package com.torvotia;

import net.minecraft.class_2960;

/** Reveal state for a target: owner, position, location label, lost flag and dimension. */
public record RevealPayload(boolean active, java.util.UUID ownerId, String ownerName,
                            double x, double y, double z, String loc,
                            boolean lost, String dim) implements Payload {
    /**
     * Shorter form that sets lost to false and dim to an empty string.
     */
    public RevealPayload(boolean active, java.util.UUID ownerId, String ownerName,
                         double x, double y, double z, String loc) {
        this(active, ownerId, ownerName, x, y, z, loc, false, "");
    }

    public static final class_2960 ID = new class_2960("deimos", "reveal");
    @Override public class_2960 id() { return ID; }
    /**
     * The field order on the wire is fixed, and read below consumes the same sequence, so any
     * field added must go in the same place in both.
     */
    @Override public void write(net.minecraft.class_2540 buf) {
        buf.writeBoolean(active); buf.method_10797(ownerId); buf.method_10814(ownerName);
        buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z); buf.method_10814(loc);
        buf.writeBoolean(lost); buf.method_10814(dim);
    }
    public static RevealPayload read(net.minecraft.class_2540 buf) {
        return new RevealPayload(buf.readBoolean(), buf.method_10790(), buf.method_19772(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.method_19772(),
                buf.readBoolean(), buf.method_19772());
    }
}
