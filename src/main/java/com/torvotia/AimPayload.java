/*
 * Carries an entity id and an aiming flag, which ClientState.onAim on the client uses to add that
 * id to its set of aimers or remove it.
 */
package com.torvotia;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Tells clients whether a player is aiming the pistol. */
public record AimPayload(int entityId, boolean aiming) implements Payload {

    public static final class_2960 ID = new class_2960(TorvoTia.MODID, "aim");

    @Override
    public class_2960 id() {
        return ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10804(entityId);
        buf.writeBoolean(aiming);
    }

    public static AimPayload read(class_2540 buf) {
        // Reads the fields in the order write puts them, id first and then the flag, so the two
        // methods must change together.
        return new AimPayload(buf.method_10816(), buf.readBoolean());
    }
}
