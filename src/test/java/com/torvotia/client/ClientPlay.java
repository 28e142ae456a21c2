package com.torvotia.client;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import com.torvotia.DeployPayload;
import com.torvotia.ModRegistry;
import com.torvotia.PacketDistributor;
import com.torvotia.Payload;
import net.minecraft.class_1113;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.client.main.Game;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** A fresh game for each test, seen from Dev's client (Dev with the pistol facing +Z, Bob 12 blocks ahead, Cara aside). */
abstract class ClientPlay {
    Game g;
    class_310 mc;
    class_3222 dev, bob, cara;

    @BeforeEach void start() {
        g = new Game();
        mc = g.client;
        dev = g.local();
        bob = g.player("Bob");
        cara = g.player("Cara");
    }

    @AfterEach void stop() { g.stop(); }

    class_746 me() { return mc.field_1724; }

    static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    /** Ticks every 20 ms until the condition holds (true) or the time is up (false). */
    boolean until(long ms, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); g.tick()) {
            if (System.currentTimeMillis() > end) return false;
            sleep(20);
        }
        return true;
    }

    /** Draws a frame every 20 ms for that long; returns the HUD text of the last one. */
    List<String> frames(long ms) {
        List<String> hud = g.hud();
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; hud = g.hud()) sleep(20);
        return hud;
    }

    /** The vertices one frame writes to the render layers whose names start with the prefix. */
    int verts(String prefix) {
        Map<String, Integer> v = mc.method_22940().method_23000().vertices;
        v.clear();
        g.hud();
        return v.entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).mapToInt(Map.Entry::getValue).sum();
    }

    /** The paths of the sounds Dev's client played from that index of its record on. */
    List<String> sounds(int from) {
        List<class_1113> played = mc.method_1483().played;
        return played.subList(from, played.size()).stream().map(s -> s.method_4775().method_12832()).toList();
    }

    int heard() { return mc.method_1483().played.size(); }

    static void give(class_3222 p) { p.mainHand = new class_1799(ModRegistry.PISTOL.get()); }

    int ammo() { return ModRegistry.getAmmo(dev.method_6047()); }

    /** Waits out the client's 140 ms click cap (it outlives a game), clicks attack and lets 4 ticks pass. */
    void fire() {
        sleep(150);
        g.click("attack");
        g.tick(4);
    }

    /** Dev's client asks the server to deploy on the player; the server answers in the next tick. */
    void deployOn(class_3222 target) {
        PacketDistributor.sendToServer(new DeployPayload(target.method_5667(), true));
        g.tick();
    }

    static void to(class_3222 p, Payload payload) { PacketDistributor.sendToPlayer(p, payload); }

    <T> List<T> got(class_3222 p, class_2960 channel, Function<class_2540, T> read) {
        return g.sent(p, channel).stream().map(read).toList();
    }

    static <T> T last(List<T> list) { return list.get(list.size() - 1); }
}
