/*
 * Sends a gun action code, FIRE or RELOAD, together with the aiming flag. The action goes out
 * through method_10804 and comes back through method_10816, so write and read must keep this field
 * order.
 */
package com.torvotia;

/** Client → server: gun actions (fire / reload / aim). */
public record GunPayload(int action, boolean aiming) implements Payload {
    public static final int FIRE = 0, RELOAD = 1; // deploy/cancel go through DeployPayload
    public static final net.minecraft.class_2960 ID = new net.minecraft.class_2960("deimos", "gun");

    @Override public net.minecraft.class_2960 id() { return ID; }

    @Override public void write(net.minecraft.class_2540 buf) {
        buf.method_10804(action);
        buf.writeBoolean(aiming);
    }

    public static GunPayload read(net.minecraft.class_2540 buf) {
        return new GunPayload(buf.method_10816(), buf.readBoolean());
    }
}
