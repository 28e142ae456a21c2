/*
 * Carries a deploy request: the chosen target's UUID and a start flag, where false only cancels a
 * pending flight. read consumes the fields in the same order write emits them.
 */
package com.torvotia;

import java.util.UUID;

/** Client → server: DEPLOY gun action. (false = cancel.) */
public record DeployPayload(UUID target, boolean start) implements Payload {
    public static final net.minecraft.class_2960 ID = new net.minecraft.class_2960("deimos", "deploy");

    @Override public net.minecraft.class_2960 id() { return ID; }

    @Override public void write(net.minecraft.class_2540 buf) {
        buf.method_10797(target);
        buf.writeBoolean(start);
    }

    public static DeployPayload read(net.minecraft.class_2540 buf) {
        return new DeployPayload(buf.method_10790(), buf.readBoolean());
    }
}
