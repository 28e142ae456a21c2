/*
 * Sends the whole list of marks, followed by the current scan name and progress, on the
 * "deimos:sync" channel. The encoding is a var-int count, then one fixed-order block per entry,
 * then the two scan fields; read follows that exact sequence.
 */
package com.torvotia;

import net.minecraft.class_2960;

/** Full list of marks plus the current scan name and progress. */
public record SyncPayload(java.util.List<Entry> marks, String scanName, int scanProgress) implements Payload {
    /**
     * One mark: its UUID, name, position, health, remaining ticks, location label, lost flag and
     * dimension.
     */
    public record Entry(java.util.UUID id, String name, double x, double y, double z,
                        float health, int ticksLeft, String loc, boolean lost, String dim) {}

    public static final class_2960 ID = new class_2960("deimos", "sync");

    @Override public class_2960 id() { return ID; }

    @Override public void write(net.minecraft.class_2540 buf) {
        write(buf, this);
    }

    /**
     * The entry count is written first so that read knows how many entry blocks to consume; an
     * empty list writes a count of 0 and then only the scan fields.
     */
    private static void write(net.minecraft.class_2540 buf, SyncPayload payload) {
        buf.method_10804(payload.marks.size());
        for (Entry e : payload.marks) {
            buf.method_10797(e.id());
            buf.method_10814(e.name());
            buf.writeDouble(e.x()); buf.writeDouble(e.y()); buf.writeDouble(e.z());
            buf.writeFloat(e.health());
            buf.method_10804(e.ticksLeft());
            buf.method_10814(e.loc());
            buf.writeBoolean(e.lost());
            buf.method_10814(e.dim());
        }
        buf.method_10814(payload.scanName);
        buf.method_10804(payload.scanProgress);
    }

    /**
     * The fields inside each entry are read in the same order write emits them, for example the
     * UUID, then the name, then x, y and z.
     */
    public static SyncPayload read(net.minecraft.class_2540 buf) {
        int count = buf.method_10816();
        java.util.List<Entry> list = new java.util.ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(new Entry(buf.method_10790(), buf.method_19772(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readFloat(), buf.method_10816(), buf.method_19772(), buf.readBoolean(),
                    buf.method_19772()));
        }
        // The scan fields come after all the entries, so a wrong count would shift them as well.
        return new SyncPayload(list, buf.method_19772(), buf.method_10816());
    }
}
