// Stand-in for Fabric API's ClientPlayNetworking, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_634;
import net.minecraft.client.main.Game;

public final class ClientPlayNetworking {
    /** The client's receivers by channel (read by ServerPlayNetworking, which delivers to them). */
    public static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) { RECEIVERS.put(channel, handler); }

    /** True while the local player is connected to a server that receives the channel. */
    public static boolean canSend(class_2960 channel) {
        Game game = Game.current();
        return game != null && ServerPlayNetworking.canSend(game.local(), channel)
                && ServerPlayNetworking.RECEIVERS.containsKey(channel);
    }

    /** Hands a fresh copy to the server's receiver, as from the local player. */
    public static void send(class_2960 channel, class_2540 buf) {
        class_3222 p = Game.current().local();
        ServerPlayNetworking.RECEIVERS.get(channel).receive(p.field_13995, p, p.networkHandler,
                new class_2540(Unpooled.wrappedBuffer(ByteBufUtil.getBytes(buf.buf))), null);
    }

    private ClientPlayNetworking() {}
}
