package com.torvotia;

import java.util.List;
import java.util.function.Function;

import net.minecraft.class_1309;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.client.main.Game;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** A fresh game for each test (Dev with the pistol facing +Z, Bob 12 blocks ahead, Cara off to the side) and the steps the tests share. */
abstract class Play {
    Game g;
    class_3222 dev, bob, cara;

    @BeforeEach void start() {
        g = new Game();
        dev = g.local();
        bob = g.player("Bob");
        cara = g.player("Cara");
    }

    @AfterEach void stop() { g.stop(); }

    /** Dev's client sends the payload; the server handles it in the next tick. */
    void send(Payload p) {
        PacketDistributor.sendToServer(p);
        g.tick();
    }

    /** Fires once, then waits out the 3-tick limit. */
    void shoot() {
        send(new GunPayload(GunPayload.FIRE, false));
        g.tick(2);
    }

    void deploy(class_3222 target, boolean start) { send(new DeployPayload(target.method_5667(), start)); }

    /** Deploys on the target and lets the 36 + 64 ticks pass, up to the tick of the lock-on. */
    void lockOn(class_3222 target) {
        deploy(target, true);
        g.tick(99);
    }

    int ammo() { return ModRegistry.getAmmo(dev.method_6047()); }

    <T> List<T> got(class_3222 p, class_2960 channel, Function<class_2540, T> read) {
        return g.sent(p, channel).stream().map(read).toList();
    }

    List<MarkEventPayload> events(class_3222 p) { return got(p, MarkEventPayload.ID, MarkEventPayload::read); }

    List<RevealPayload> reveals(class_3222 p) { return got(p, RevealPayload.ID, RevealPayload::read); }

    static <T> T last(List<T> list) { return list.get(list.size() - 1); }

    /** The damage taken since the last call; heals back to 20. */
    static float hit(class_1309 e) {
        float sum = 0;
        for (class_1309.Damage d : e.damage()) sum += d.amount();
        e.damage().clear();
        e.health = 20;
        return sum;
    }

    /** The last voice line on the player's action bar, without the "DEIMOS » " caption. */
    static String said(class_3222 p) {
        return p.actionBar().isEmpty() ? "" : last(p.actionBar()).getString().replace("DEIMOS » ", "");
    }
}
