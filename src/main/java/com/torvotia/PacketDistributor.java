package com.torvotia;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Thin facade over Fabric's packet API.
 * Clientbound {@link Payload}s are routed by {@link Payload#id}; serverbound ones go
 * through {@code sendToServer}. Each payload is written into a fresh byte buffer.
 * Sends are skipped when the receiving side cannot accept the channel.
 */
public final class PacketDistributor {
    /** Broadcasts need the live server; nothing is sent while it is null. */
    public static volatile MinecraftServer server;

    /**
     * Each call makes a new buffer, so a broadcast encodes the payload once per recipient.
     */
    private static net.minecraft.class_2540 buf(Payload payload) {
        net.minecraft.class_2540 buf = new net.minecraft.class_2540(Unpooled.buffer());
        payload.write(buf);
        return buf;
    }

    public static void sendToPlayer(class_3222 player, Payload payload) {
        // Players who cannot receive this channel are skipped silently, without an error.
        if (ServerPlayNetworking.canSend(player, payload.id()))
            ServerPlayNetworking.send(player, payload.id(), buf(payload));
    }

    public static void sendToAllPlayers(Payload payload) {
        // The volatile field is read once, so the null check and the loop use the same server.
        MinecraftServer srv = server;
        if (srv == null) return;
        for (class_3222 player : srv.method_3760().method_14571()) {
            sendToPlayer(player, payload);
        }
    }

    public static void sendToPlayersTrackingEntity(class_1297 entity, Payload payload) {
        for (class_3222 player : PlayerLookup.tracking(entity)) {
            sendToPlayer(player, payload);
        }
    }

    /**
     * The tracking lookup is about other players, so the entity itself is sent the payload
     * separately.
     */
    public static void sendToPlayersTrackingEntityAndSelf(class_3222 entity, Payload payload) {
        sendToPlayersTrackingEntity(entity, payload);
        sendToPlayer(entity, payload);
    }

    public static void sendToServer(Payload payload) {
        // This does nothing when the channel cannot be sent, for example while the player is not
        // connected.
        if (ClientPlayNetworking.canSend(payload.id())) {
            ClientPlayNetworking.send(payload.id(), buf(payload));
        }
    }

    private PacketDistributor() {}
}
