/*
 * Registers serverbound receivers for three channels, each of which decodes its payload and hands
 * the work to the server thread with server.execute. Gun payloads go to
 * DeimosPistolItem.handleAction, aim payloads are resent to the players tracking the sender, and
 * deploy payloads go to MarkManager.deploy.
 */
package com.torvotia;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/** Registers the server-side receivers for the serverbound payloads. */
public final class NetworkSetup {
    public static void registerServer() {
        ServerPlayNetworking.registerGlobalReceiver(GunPayload.ID, (server, player, handler, buf, resp) -> {
            // The buffer is decoded inside the receiver, and only the decoded record is captured
            // by the task.
            var payload = GunPayload.read(buf);
            server.execute(() -> DeimosPistolItem.handleAction(player, payload.action(), payload.aiming()));
        });
        ServerPlayNetworking.registerGlobalReceiver(AimPayload.ID, (server, player, handler, buf, resp) -> {
            var payload = AimPayload.read(buf);
            // The entity id comes from the sending player on the server, not from the packet, so
            // aim state is always credited to the sender.
            server.execute(() -> PacketDistributor.sendToPlayersTrackingEntity(player,
                    new AimPayload(player.method_5628(), payload.aiming())));
        });
        ServerPlayNetworking.registerGlobalReceiver(DeployPayload.ID, (server, player, handler, buf, resp) -> {
            var payload = DeployPayload.read(buf);
            server.execute(() -> MarkManager.deploy(player, payload.target(), payload.start()));
        });
    }

    private NetworkSetup() {}

}
