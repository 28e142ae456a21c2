/*
 * Runs Dev's client in ClientPlay's game and checks what arriving payloads do. State changes wait
 * for a tick, mark events choose sounds by variant, and the drone and its radio sound follow the
 * target. Shots draw glow, smoke and particles, player layers add skin vertices, and logout resets
 * the client state. Effects are read back as sound paths, vertex counts per render layer, particle
 * lists and ClientState fields.
 */
package com.torvotia.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.torvotia.AimPayload;
import com.torvotia.ClientState;
import com.torvotia.DeimosPistolItem;
import com.torvotia.GunPayload;
import com.torvotia.MarkEventPayload;
import com.torvotia.ReloadPayload;
import com.torvotia.RevealPayload;
import com.torvotia.ShotPayload;
import com.torvotia.SyncPayload;
import net.minecraft.class_1113;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import org.junit.jupiter.api.Test;

/** C2 receivers, C9 drone, C10 shot visuals, C12 feature layers, C14 logout. */
class DroneAndFxTest extends ClientPlay {
    /**
     * Names of the render layers that draw player skins begin with this; verts(SKIN) sums their
     * vertices.
     */
    static final String SKIN = "entity_cutout_no_cull[minecraft:textures/entity/player/";

    @Test void receivedPayloadsApplyOnTheClientThread() {
        give(bob);
        int b = bob.method_5628();
        to(dev, new SyncPayload(List.of(new SyncPayload.Entry(bob.method_5667(), "Bob", 0.5, 64, 12.5, 20, 900, "Plains", false, "")), "", 0));
        to(dev, new MarkEventPayload(true, b, dev.method_5628(), "Dev", 1));
        to(dev, new RevealPayload(true, bob.method_5667(), "Bob", 0.5, 64, 12.5, "Plains"));
        to(dev, new ShotPayload(0.5, 65, 12, 0.5, 65, 30, b));
        to(dev, new ReloadPayload(b, false));
        to(dev, new AimPayload(b, true));
        // Before a tick, none of the six payloads has touched the client state.
        assertTrue(ClientState.marks.isEmpty() && !ClientState.revealActive && ClientState.SHOTS.isEmpty()
                && ClientState.AIMERS.isEmpty() && ClientState.announceName.isEmpty() && !PistolAnim.reloading(b));
        // A single tick applies all six payloads.
        g.tick();
        assertEquals("Bob", ClientState.marks.get(0).name());
        assertEquals(List.of("Dev", dev.method_5628()), List.of(ClientState.announceName, ClientState.announceTargetId));
        assertTrue(ClientState.revealActive && ClientState.revealName.equals("Bob"));
        assertEquals(b, ClientState.SHOTS.peek().shooter());
        assertTrue(PistolAnim.reloading(b) && ClientState.AIMERS.contains(b));
    }

    @Test void huntFliesTheDroneWithItsSoundsAndWorldRender() {
        int from = heard();
        deployOn(bob);
        g.tick();
        assertEquals(0, verts("deimos_glow")); // on the hand: nothing in the world pass
        g.tick(36);
        assertTrue(ClientState.huntActive);
        g.tick(64);
        assertFalse(ClientState.marks.isEmpty());
        // Ticks every 20 ms for up to 1.5 s until a speech_clean_ line has played.
        assertTrue(until(1500, () -> sounds(from).stream().anyMatch(s -> s.startsWith("speech_clean_"))));
        List<String> heard = sounds(from);
        // The hunt's first three sounds play in the same order as variants 0, 1 and a lock-on line
        // in the test below.
        assertEquals(List.of("drone_takeoff", "bass_hit", "skull_ping"), heard.subList(0, 3));
        assertTrue(heard.contains("hunt_hum"), heard.toString());
        assertTrue(verts("deimos_glow") > 0); // trail and lamp glows
    }

    @Test void markEventsPlayTheirSoundsByVariant() {
        int b = bob.method_5628(), d = dev.method_5628(); // Bob's drone, Dev the target
        // Variant 0 with launch true plays the take-off.
        assertEquals(List.of("drone_takeoff"), event(true, b, d, 0));
        class_1113 takeoff = last(mc.method_1483().played);
        assertEquals(List.of(), event(false, b, d, 0)); // dismissed on the hand: the take-off stops
        assertTrue(mc.method_1483().stopped.contains(takeoff));
        assertEquals(List.of("bass_hit"), event(true, b, d, 1));
        assertEquals(List.of("skull_ping"), event(true, b, d, 4));
        // Variants 100, 101 and 102 play whistle_0, whistle_1 and whistle_2.
        for (int w = 0; w < 3; w++) assertEquals(List.of("whistle_" + w), event(true, b, d, 100 + w));
        assertEquals(List.of(), event(true, b, d, 200)); // hold: silent
        assertEquals(List.of("skull_ping"), event(true, b, d, 201));
        // With owner Bob and target Cara, neither is Dev, so variant 201 plays no ping.
        assertEquals(List.of(), event(true, b, cara.method_5628(), 201)); // not mine, not me: no ping
    }

    @Test void aReTargetFliesTheDroneToTheNewTarget() {
        int b = bob.method_5628(), d = dev.method_5628(); // Bob's drone hunts Dev, then Cara
        to(dev, new MarkEventPayload(true, b, d, "Dev", 0));
        to(dev, new MarkEventPayload(true, b, d, "Dev", 1, 0.5, 64, 0.5, 0.5, 64, 12.5));
        to(dev, new MarkEventPayload(true, b, d, "Dev", 2));
        play(700);
        // The first RadioSound those events started, kept so its position can be read later.
        RadioSound radio = (RadioSound) mc.method_1483().played.stream().filter(s -> s instanceof RadioSound).findFirst().get();
        to(dev, new MarkEventPayload(true, b, cara.method_5628(), "Cara", 201, 6.5, 64, 20.5, 0.5, 64, 12.5));
        play(2000);
        class_243 at = new class_243(radio.field_5439, radio.field_5450, radio.field_5449); // the radio follows the drone
        // After 2 s the radio is within 2 blocks of a point 1.7 above Cara's feet at (6.5, 64,
        // 20.5).
        assertTrue(at.method_1022(new class_243(6.5, 65.7, 20.5)) < 2);
    }

    /** Ticks and draws a frame every 20 ms for that long. */
    void play(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; sleep(20)) { g.tick(); g.hud(); }
    }

    /**
     * Sends one event with fixed positions, ticks once so it applies, and returns the sound paths
     * played since.
     */
    List<String> event(boolean launch, int owner, int target, int variant) {
        int from = heard();
        to(dev, new MarkEventPayload(launch, owner, target, "Dev", variant, 0.5, 64, 0.5, 0.5, 64, 12.5));
        g.tick();
        return sounds(from);
    }

    @Test void anotherPlayersShotDrawsTracerMuzzleFlashAndParticles() {
        give(bob);
        g.tick();
        // Bob's fire goes straight through handleAction, so Dev's client learns of it only from
        // the payloads that follow.
        DeimosPistolItem.handleAction(bob, GunPayload.FIRE, false); // Bob's client fires
        g.tick();
        int glow = verts("deimos_glow"); // the muzzle flash and halo, and Bob's laser
        sleep(30);
        assertTrue(verts("deimos_smoke") > 0); // streak and smoke
        sleep(150);
        assertTrue(glow > verts("deimos_glow")); // the flash is gone, the laser stays
        assertTrue(mc.particleManager.particles.stream().anyMatch(p -> p instanceof FxParticles.Spark));
        assertTrue(mc.particleManager.particles.stream().anyMatch(p -> p instanceof FxParticles.Smoke));
    }

    @Test void aNearMissWhizzesPastTheLocalPlayer() {
        give(bob);
        bob.teleport(2.5, 64, 12.5);
        bob.method_36456(180); // facing Dev, two blocks to the side
        g.tick();
        int from = heard();
        DeimosPistolItem.handleAction(bob, GunPayload.FIRE, false);
        g.tick();
        frames(300);
        // The ray passes two blocks beside Dev, and after 300 ms of frames the whiz has played.
        assertTrue(sounds(from).contains("bullet_whiz"), sounds(from).toString());
    }

    @Test void featureLayersDrawTheOtherPlayersPosedArms() {
        // With Cara gone, the base count is Bob's skin alone.
        g.disconnect(cara); // Bob alone in view
        g.tick();
        int base = verts(SKIN);
        give(bob);
        g.tick();
        assertTrue(verts(SKIN) > base); // PistolAnimLayer
        bob.mainHand = class_1799.field_8037;
        // Bob holds no pistol now, so only the variant 0 event with him as owner can add skin
        // vertices.
        to(dev, new MarkEventPayload(true, bob.method_5628(), dev.method_5628(), "Dev", 0));
        g.tick();
        sleep(20);
        assertTrue(verts(SKIN) > base); // DeployArmLayer: the arm raised with the drone on it
    }

    @Test void logoutClearsTheClientState() {
        // After G is clicked a selection exists, and the held use key aims.
        g.click("G");
        g.press("use");
        g.tick();
        deployOn(cara);
        g.tick(101);
        // Ticks until the aim progress, refreshed through onFov, passes 0.1.
        assertTrue(until(1000, () -> ClientEvents.onFov(70, true) > 0 && DeimosHud.aim > 0.1f));
        g.tick();
        assertTrue(ClientState.selected != null && ClientState.huntActive && !ClientState.marks.isEmpty());
        // Aiming has turned the bobView option off.
        assertFalse(mc.field_1690.bobView.method_41753());
        g.disconnect(dev);
        // The disconnect alone clears the selection, the hunt and the marks, sets the aim to 0 and
        // turns bobView back on.
        assertTrue(ClientState.selected == null && !ClientState.huntActive && ClientState.marks.isEmpty());
        assertEquals(0f, DeimosHud.aim);
        assertTrue(mc.field_1690.bobView.method_41753());
    }
}
