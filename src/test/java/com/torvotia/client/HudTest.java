/*
 * Drives a client through the pistol and drone states and checks the text lines the HUD lists in
 * each: idle with the pistol, empty-handed, out of ammo, deploying, marking a target, and being
 * the target. Every assertion passes the full list as its failure message, so a miss shows what
 * was drawn instead.
 */
package com.torvotia.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.torvotia.MarkManager;
import com.torvotia.ModRegistry;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

/** C8: what DeimosHud draws in each state. */
class HudTest extends ClientPlay {

    @Test void holdingThePistolShowsTheFrameRailAndAmmo() {
        List<String> hud = g.hud();
        assertTrue(hud.containsAll(List.of("DEIMOS // ONLINE", "OPERATORS", "Bob", "Cara", "[G/H] SELECT   [V] DEPLOY", "NO TARGET SELECTED", "6")), hud.toString());
    }

    @Test void nothingWithoutThePistolAndAReloadCueWhenEmpty() {
        // With class_1799.field_8037 in the main hand, the list must be empty after a tick;
        // give(dev) then restores the pistol, and zero ammo must bring up both 0 and RELOAD.
        dev.mainHand = class_1799.field_8037;
        g.tick();
        assertEquals(List.of(), g.hud());
        give(dev);
        ModRegistry.setAmmo(dev.method_6047(), 0);
        g.tick();
        List<String> hud = g.hud();
        assertTrue(hud.containsAll(List.of("0", "RELOAD")), hud.toString());
    }

    @Test void deployingShowsTheBarAndTheDroneBoot() {
        g.click("G");
        g.press("V");
        g.tick(3);
        List<String> hud = frames(300);
        assertTrue(hud.contains("DEPLOYING DRONE  \u00bb  BOB"), hud.toString());
        assertTrue(hud.containsAll(List.of("DMT.Boot.Init", "Mode : Autonomous")), hud.toString());
    }

    @Test void markedShowsTheHuntReadoutAndTheAnnouncement() {
        deployOn(bob);
        g.tick(101);
        List<String> hud = frames(100);
        assertTrue(hud.containsAll(List.of("BOB has been targeted by DEIMOS", "Bob", "Plains", "[V] CANCEL")), hud.toString());
        // For example "11m   0:47" matches: a distance of 11 or 12 and a time left from 0:40 to
        // 0:49.
        assertTrue(hud.stream().anyMatch(s -> s.matches("1[12]m   0:4\\d")), hud.toString()); // distance and time left
    }

    @Test void huntedShowsTheHunterOnTheTargetsScreen() {
        give(bob);
        // Bob owns this mark and dev's UUID is the target, so the test reads the hunted view from
        // dev's side.
        MarkManager.deploy(bob, dev.method_5667(), true); // Bob's client asks
        g.tick(101);
        List<String> hud = frames(100);
        assertTrue(hud.containsAll(List.of("You have been targeted by DEIMOS", "BOB", "Plains", "HUNTING YOU")), hud.toString());
    }
}
