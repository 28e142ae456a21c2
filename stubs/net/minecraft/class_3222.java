// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (intermediary class_3222), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public record Packet(class_2960 channel, byte[] data) {}

    public final MinecraftServer field_13995;
    public final class_3244 networkHandler = new class_3244(this);
    private final List<Packet> sent = new ArrayList<>();

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        field_13995 = server;
    }

    /** Packets the server sent to this player, in order. */
    public List<Packet> sent() { return sent; }

    /** Moves to another world (or the same one) without interpolation. */
    public void teleport(class_3218 to, double x, double y, double z) {
        world.entities.remove(this);
        world = to;
        to.entities.add(this);
        teleport(x, y, z);
    }

    public class_3218 method_51469() { return (class_3218) world; }
}
