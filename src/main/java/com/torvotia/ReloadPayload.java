/*
 * Carries an entity id and a cancel flag on the "deimos:reload" channel; read must take the
 * var-int and then the boolean, in the same order write puts them.
 */
package com.torvotia;

import net.minecraft.class_2960;

/** Start or cancel a reload for the given entity. */
public record ReloadPayload(int entityId, boolean cancel) implements Payload {
    public static final class_2960 ID = new class_2960("deimos", "reload");
    @Override public class_2960 id() { return ID; }
    @Override public void write(net.minecraft.class_2540 buf) { buf.method_10804(entityId); buf.writeBoolean(cancel); }
    public static ReloadPayload read(net.minecraft.class_2540 buf) { return new ReloadPayload(buf.method_10816(), buf.readBoolean()); }
}
