// The stand-in game (no such class in Minecraft): one JVM plays Minecraft 1.20.1 with the mod loaded, for the tests and the start.
package net.minecraft.client.main;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_634;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class Game {
    private static boolean loaded;
    private static Game current;
    public final MinecraftServer server = new MinecraftServer();
    public final class_310 client;
    public final class_634 handler;
    private final class_3222 local;
    private final Map<List<?>, Integer> told = new IdentityHashMap<>();

    /**
     * Loads the mod on first use (its state is static, so once per JVM: the main entrypoints, then the client ones),
     * starts the client (its models load) and a fresh server with Dev (holding the pistol), Bob and Cara standing on a
     * stone floor, and Dev's client joins.
     */
    public Game() {
        if (!loaded) {
            loaded = true;
            for (Object e : entrypoints("main")) ((ModInitializer) e).onInitialize();
            for (Object e : entrypoints("client")) ((ClientModInitializer) e).onInitializeClient();
        }
        current = this;
        client = new class_310();
        handler = client.method_1562();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        for (int x = -16; x < 16; x++)
            for (int z = -16; z < 32; z++)
                server.overworld.method_8652(new class_2338(x, 63, z), class_2246.field_10340.method_9564(), 3);
        local = join("Dev", 0.5, 64, 0.5);
        local.mainHand = new class_1799(class_7923.field_41178.get(new class_2960("deimos", "deimos_pistol")));
        join("Bob", 0.5, 64, 12.5);
        join("Cara", 6.5, 64, 20.5);
        client.follow(local);
    }

    /** The game started last. */
    public static Game current() { return current; }

    /** Creates the instances that fabric.mod.json lists as entrypoints of this kind (none if it lists none). */
    static List<Object> entrypoints(String kind) {
        try (Reader r = new InputStreamReader(Game.class.getClassLoader().getResourceAsStream("fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            List<Object> out = new ArrayList<>();
            JsonArray listed = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(kind);
            for (JsonElement e : listed != null ? listed : new JsonArray())
                out.add(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance());
            return out;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the mod's " + kind + " entrypoints", e);
        }
    }

    /** A player with a fresh UUID joins the overworld at the point, facing +Z. */
    public class_3222 join(String name, double x, double y, double z) {
        class_3222 p = new class_3222(server, server.overworld, new GameProfile(UUID.randomUUID(), name));
        p.teleport(x, y, z);
        server.overworld.entities.add(p);
        server.method_3760().method_14571().add(p);
        return p;
    }

    /** One server tick, then (while Dev is connected) the client catches up with the server and ticks. */
    public void tick() {
        server.tick();
        if (server.method_3760().method_14571().contains(local)) {
            client.follow(local);
            client.tick();
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    public class_3222 local() { return local; }

    /** The connected player of that name, or null. */
    public class_3222 player(String name) {
        for (class_3222 p : server.method_3760().method_14571())
            if (p.method_7334().getName().equals(name)) return p;
        return null;
    }

    /** DISCONNECT fires, then the player leaves the server and its world; for Dev the client leaves too (its DISCONNECT). */
    public void disconnect(class_3222 p) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.networkHandler, server);
        if (p == local) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
            client.leave();
        }
        server.method_3760().method_14571().remove(p);
        p.discard();
    }

    /** Disconnects everyone, then fires SERVER_STOPPING and SERVER_STOPPED. */
    public void stop() {
        for (class_3222 p : new ArrayList<>(server.method_3760().method_14571())) disconnect(p);
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
    }

    /** The packets sent to the player on the channel, each as a fresh buffer to read. */
    public List<class_2540> sent(class_3222 p, class_2960 channel) {
        return p.sent().stream().filter(s -> s.channel().equals(channel))
                .map(s -> new class_2540(Unpooled.wrappedBuffer(s.data()))).toList();
    }

    /**
     * A key binding of Dev's client by name: attack, use, sprint, forward, back, left, right, jump, sneak, or the letter
     * of a key (a mod's keys: G, H, V, R); null if there is none.
     */
    public class_304 key(String name) {
        for (class_304 k : client.field_1690.allKeys)
            if (k.translationKey.equals("key." + name)
                    || name.length() == 1 && k.type == class_3675.class_307.field_1668 && k.code == Character.toUpperCase(name.charAt(0)))
                return k;
        return null;
    }

    /** Presses the key (held until released; counts as one click). */
    public void press(String key) { key(key).onKey(true); }

    public void release(String key) { key(key).onKey(false); }

    /** A press and release before the next tick. */
    public void click(String key) {
        press(key);
        release(key);
    }

    /** Turns Dev (the server hears of it at the end of the next client tick). */
    public void look(float yaw, float pitch) {
        client.field_1724.method_36456(yaw);
        client.field_1724.method_36457(class_3532.method_15363(pitch, -90, 90));
    }

    /** Draws one frame of Dev's client (at the latest tick) and returns the HUD text drawn in it. */
    public List<String> hud() { return client.render(1f); }

    /**
     * What Dev noticed since the last call, one line each: action-bar and chat messages, sounds heard, damage dealt
     * (to anyone), blocks broken.
     */
    public List<String> news() {
        List<String> out = new ArrayList<>();
        // The server's messages to Dev, then those Dev's client shows itself.
        for (class_1657 p : client.field_1724 == null ? List.<class_1657>of(local) : List.of(local, client.field_1724)) {
            for (class_2561 m : fresh(p.actionBar())) out.add("action bar: " + m.getString());
            for (class_2561 m : fresh(p.chat())) out.add("chat: " + m.getString());
        }
        for (class_1113 s : fresh(client.method_1483().played)) out.add("sound: " + s.method_4775());
        for (class_3218 w : server.worlds()) {
            for (class_1297 e : w.entities)
                if (e instanceof class_1309 l)
                    for (class_1309.Damage d : fresh(l.damage()))
                        out.add("damage: " + e.method_5477().getString() + " takes " + d.amount() + ", health " + l.method_6032());
            for (class_2338 b : fresh(w.broken())) out.add("block broken: " + b);
        }
        return out;
    }

    /** The entries added to a record since the last look at it. */
    private <T> List<T> fresh(List<T> record) {
        int from = told.getOrDefault(record, 0);
        told.put(record, record.size());
        return List.copyOf(record.subList(from, record.size()));
    }
}
