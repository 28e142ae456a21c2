// Stand-in for Fabric API's ServerPlayNetworking, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.client.main.Game;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    /** The server's receivers by channel (read by ClientPlayNetworking, which delivers to them). */
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) { RECEIVERS.put(channel, handler); }

    /** Every player here runs the mod's client, so any connected player can receive. */
    public static boolean canSend(class_3222 player, class_2960 channel) {
        return player.field_13995.method_3760().method_14571().contains(player);
    }

    /** Recorded on the player; the local player's client receiver also gets a fresh copy. */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        byte[] data = ByteBufUtil.getBytes(buf.buf);
        player.sent().add(new class_3222.Packet(channel, data));
        Game game = Game.current();
        ClientPlayNetworking.PlayChannelHandler h = ClientPlayNetworking.RECEIVERS.get(channel);
        if (game != null && player == game.local() && h != null)
            h.receive(game.client, game.handler, new class_2540(Unpooled.wrappedBuffer(data)), null);
    }

    private ServerPlayNetworking() {}
}
