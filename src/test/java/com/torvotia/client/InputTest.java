/*
 * Exercises the pistol's client input against a running client: the four mod keys, cycling the
 * target with G and H, firing and its rate cap, reloading, aiming with the use key, and holding V
 * to deploy. Each test presses or clicks keys, runs ticks, then reads ClientState, PistolAnim,
 * ammo, sounds, or the payloads the server received. Sprinting, deploying and reloading are
 * checked as blocks on firing and selection, and selected, deploying and lastShotMs are the shared
 * state most assertions read.
 */
package com.torvotia.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.torvotia.AimPayload;
import com.torvotia.ClientState;
import com.torvotia.MarkEventPayload;
import com.torvotia.ModRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_2392;
import net.minecraft.class_304;
import org.junit.jupiter.api.Test;

/** C1 keys, C3 selection, C4 fire, C5 reload, C6 aim, C7 deploy. */
class InputTest extends ClientPlay {

    /**
     * The four keys must be registered in G, H, V, R order with these translation keys, all under
     * key.categories.deimos.
     */
    @Test void modKeysAreBoundToGHVRUnderTheModsCategory() {
        List<String> ids = new ArrayList<>();
        for (String k : List.of("G", "H", "V", "R")) {
            class_304 key = g.key(k);
            assertEquals("key.categories.deimos", key.category);
            ids.add(key.translationKey);
        }
        assertEquals(List.of("key.deimos.next_target", "key.deimos.prev_target", "key.deimos.deploy", "key.deimos.reload"), ids);
    }

    @Test void nextTargetKeySelectsWithTheUiSounds() {
        int from = heard();
        g.click("G");
        g.tick();
        assertEquals(bob.method_5667(), ClientState.selected);
        assertEquals(List.of("scan_beep", "target_ping"), sounds(from));
    }

    @Test void selectionRunsByNameAndWrapsBothWays() {
        UUID adam = g.join("adam", 3.5, 64, 3.5).method_5667(); // joined last, first by name (case ignored)
        List<UUID> seen = new ArrayList<>();
        for (String k : List.of("G", "G", "G", "G", "H", "H")) {
            g.click(k);
            g.tick();
            seen.add(ClientState.selected);
        }
        UUID b = bob.method_5667(), c = cara.method_5667();
        // Names sort adam, Bob, Cara with case ignored; four G presses from no selection step
        // adam, Bob, Cara and wrap to adam, then two H presses wrap back to Cara and on to Bob.
        assertEquals(List.of(adam, b, c, adam, c, b), seen);
    }

    /**
     * G without the pistol selects nothing; with it Bob is selected, and a G pressed while V holds
     * the deploy is dropped, so Bob is still selected once V is released.
     */
    @Test void selectionIsIgnoredWithoutThePistolAndWhileDeploying() {
        dev.mainHand = class_1799.field_8037;
        g.click("G");
        g.tick();
        assertNull(ClientState.selected);
        give(dev);
        g.click("G");
        g.tick();
        g.press("V");
        g.tick(3);
        assertTrue(ClientState.deploying);
        g.click("G");
        g.tick();
        g.release("V");
        g.tick(2); // the presses made while busy are dropped, not kept for later
        assertFalse(ClientState.deploying);
        assertEquals(bob.method_5667(), ClientState.selected);
    }

    @Test void attackKeyFiresKicksAndCancelsTheVanillaAttack() {
        fire();
        // Ammo starts at 6, so one shot leaves 5, and mc.attacks must stay 0.
        assertEquals(5, ammo());
        assertFalse(bob.damage().isEmpty());
        assertEquals(0, mc.attacks);
        assertTrue(me().method_36455() < -3.5f, "camera kick " + me().method_36455()); // 4 degrees, eased in
        assertTrue(Math.abs(me().method_36454()) <= 0.45f, "yaw spread " + me().method_36454());
        assertTrue(System.currentTimeMillis() - ClientState.lastShotMs < 1000); // the shot flash
    }

    @Test void clicksWithin140msAreCapped() {
        fire();
        long shot = ClientState.lastShotMs;
        g.click("attack"); // past the server's 3-tick limit, inside the client's 140 ms
        g.tick(4);
        assertEquals(5, ammo());
        assertEquals(shot, ClientState.lastShotMs);
        assertEquals(0, mc.attacks);
        // A later fire() is counted again, taking ammo from 5 to 4.
        fire();
        assertEquals(4, ammo());
    }

    @Test void noShotWhileSprintingDeployingOrReloading() {
        // lastShotMs is read first and compared at the end, showing none of the three blocked
        // attempts fired.
        long before = ClientState.lastShotMs;
        g.press("sprint");
        g.tick();
        fire();
        assertEquals(6, ammo());
        g.release("sprint");
        g.click("G");
        g.press("V");
        g.tick(3);
        assertTrue(ClientState.deploying);
        fire();
        assertEquals(6, ammo());
        g.release("V");
        g.tick();
        // Ammo is set to 3 before R; the shot tried during the reload must leave it at 3.
        ModRegistry.setAmmo(dev.method_6047(), 3);
        g.click("R");
        g.tick(3);
        assertTrue(PistolAnim.reloading(me().method_5628()));
        fire();
        assertEquals(3, ammo());
        assertEquals(before, ClientState.lastShotMs);
    }

    @Test void reloadKeyRunsTheTimelineAndBlocksSprint() {
        ModRegistry.setAmmo(dev.method_6047(), 2);
        int from = heard();
        g.click("R");
        g.tick(3);
        assertTrue(PistolAnim.reloading(me().method_5628()));
        g.press("sprint");
        g.tick();
        // Holding sprint during the reload neither sets sprinting on the player nor leaves the
        // sprint key pressed.
        assertFalse(me().method_5624() || g.key("sprint").method_1434());
        assertTrue(until(3000, () -> sounds(from).contains("reload_load")));
        // Starting from 2 rounds, the reload sounds must come in this order, with six class_2392
        // particles and a full six rounds at the end.
        assertEquals(List.of("reload_open", "reload_eject", "reload_load"),
                sounds(from).stream().filter(s -> s.startsWith("reload_")).toList());
        assertEquals(6, mc.particleManager.spawned.stream().filter(s -> s.effect() instanceof class_2392).count()); // brass
        assertEquals(6, ammo());
    }

    @Test void useKeyRaisesAimOver240msAndTellsTheServerOnChange() {
        int id = me().method_5628();
        long t0 = System.currentTimeMillis();
        g.press("use");
        g.tick();
        sleep(100);
        float mid = PistolAnim.aimProgress(id);
        long t1 = System.currentTimeMillis();
        // mid must lie between 90/240 (the 100 ms sleep less 10 ms slack) and the elapsed time
        // over 240 plus 0.01, and may reach 1 only if 240 ms passed; for 105 ms elapsed that is
        // 0.375 to about 0.448.
        assertTrue(mid >= 90 / 240f && mid <= (t1 - t0) / 240f + 0.01f && (mid < 1 || t1 - t0 >= 240), "aim " + mid);
        // Calling onFov refreshes DeimosHud.aim, so the wait polls it until aim reaches 1.
        assertTrue(until(1000, () -> ClientEvents.onFov(70, true) > 0 && DeimosHud.aim == 1f));
        g.tick(3);
        assertFalse(mc.field_1690.bobView.method_41753()); // steady aim
        g.release("use");
        assertTrue(until(1000, () -> ClientEvents.onFov(70, true) > 0 && DeimosHud.aim == 0f));
        g.tick();
        assertTrue(mc.field_1690.bobView.method_41753());
        // Exactly two AimPayloads arrive, one for raising and one for lowering, so the server
        // hears only of changes.
        assertEquals(List.of(new AimPayload(id, true), new AimPayload(id, false)), got(bob, AimPayload.ID, AimPayload::read));
    }

    @Test void deployKeyAsksTheServerLocksTheLookAndReleaseCancels() {
        g.click("G");
        g.press("V");
        g.tick(3);
        MarkEventPayload start = last(got(dev, MarkEventPayload.ID, MarkEventPayload::read));
        // The first request is variant 0 carrying dev's and Bob's entity ids.
        assertEquals(List.of(0, dev.method_5628(), bob.method_5628()), List.of(start.variant(), start.ownerId(), start.targetId()));
        assertTrue(ClientState.deploying);
        assertEquals("Bob", ClientState.deployName);
        g.look(40, 20);
        g.tick();
        // The look of 40 and 20 is ignored while deploying; yaw and pitch stay 0.
        assertEquals(List.of(0f, 0f), List.of(me().method_36454(), me().method_36455()));
        g.release("V");
        g.tick(2);
        assertFalse(ClientState.deploying);
        assertTrue(last(dev.actionBar()).getString().endsWith("Deployment cancelled."));
    }

    @Test void deployKeyWithoutATargetAsksForOne() {
        g.press("V");
        g.tick(3);
        // With nothing selected, V only shows this action-bar text: no MarkEventPayload is sent
        // and deploying stays false.
        assertEquals("Select a target first", last(me().actionBar()).getString());
        assertTrue(g.sent(dev, MarkEventPayload.ID).isEmpty());
        assertFalse(ClientState.deploying);
    }
}
