/*
 * Drives the pistol's server side through Play's shared game. Fire spends a round, damages along a
 * ray with distance falloff and head and mark multipliers, pierces bodies and soft blocks, and
 * stops at hard ones. Refused shots, the 52-tick reload, reload cancelling and the aim relay are
 * checked by counting rounds and the payloads each player was sent.
 */
package com.torvotia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.client.main.Game;
import org.junit.jupiter.api.Test;

/** S2 fire, S3 reload, S4 aim relay. */
class FireTest extends Play {
    static final GunPayload FIRE = new GunPayload(GunPayload.FIRE, false), RELOAD = new GunPayload(GunPayload.RELOAD, false);

    @Test void fireSpendsARoundHitsAndSendsTheShot() {
        // Far stands at z 120.5, too far ahead for the shot payload to reach it.
        class_3222 far = g.join("Far", -10.5, 64, 120.5);
        shoot();
        assertEquals(5, ammo());
        assertEquals(12, hit(bob)); // the ray at eye height meets Bob's head: 8 x 1.5
        // The shooter's own payload starts at the first-person muzzle tip; the one sent to a
        // tracker starts at the third-person tip. Both carry Dev's entity id.
        class_243 fp = PistolGeo.tipFirstPerson(dev, false), tp = PistolGeo.tipThirdPerson(dev, false);
        ShotPayload own = last(got(dev, ShotPayload.ID, ShotPayload::read)), seen = last(got(cara, ShotPayload.ID, ShotPayload::read));
        assertEquals(List.of(fp.field_1352, fp.field_1351, fp.field_1350, dev.method_5628()), List.of(own.sx(), own.sy(), own.sz(), own.shooter()));
        assertEquals(List.of(tp.field_1352, tp.field_1351, tp.field_1350, dev.method_5628()), List.of(seen.sx(), seen.sy(), seen.sz(), seen.shooter()));
        assertTrue(g.sent(far, ShotPayload.ID).isEmpty()); // beyond 96 blocks
        assertTrue(g.server.overworld.sounds().stream().anyMatch(s -> s.sound().id.method_12832().startsWith("shot_out_")));
    }

    @Test void damageFallsOffAndRisesOnMarkAndHead() {
        bob.teleport(0.5, 64.5, 100.5); // the ray at body height, 99.6 blocks to the box
        shoot();
        // Beyond 40 blocks, damage is divided by 1 + excess / 80. At 99.6 blocks that is 8 / (1 +
        // 59.6 / 80) = 8 / 1.745 ≈ 4.58; at 12 blocks, below 40, the full 8 applies.
        assertEquals(8 / (1 + (99.6 - 40) / 80), hit(bob), 0.01);
        bob.teleport(0.5, 64.5, 12.5);
        shoot();
        assertEquals(8, hit(bob));
        bob.teleport(0.5, 64, 12.5);
        shoot();
        assertEquals(12, hit(bob));
        lockOn(bob);
        shoot();
        assertEquals(18, hit(bob)); // own mark and head
        bob.teleport(0.5, 64.5, 12.5);
        shoot();
        // Body height again while marked, so only the mark multiplier applies: 8 x 1.5 = 12.
        assertEquals(12, hit(bob));
    }

    @Test void shotPiercesBodiesAndSoftBlocksAndStopsAtHardOnes() {
        bob.teleport(0.5, 64.5, 12.5);
        cara.teleport(0.5, 64.5, 20.5);
        shoot();
        assertEquals(8, hit(bob));
        float behind = hit(cara);
        // Cara stands 8 blocks behind Bob on the same line, so the ray passes through him and
        // reaches her with less than 8.
        assertTrue(behind > 0 && behind < 8, "pierced, weaker: " + behind);
        cara.teleport(6.5, 64, 20.5);

        class_3218 w = g.server.overworld;
        class_2338 pos = new class_2338(0, 65, 5);
        w.method_8652(pos, class_2246.field_10566.method_9564(), 3); // dirt: 3 hits
        shoot();
        // Each shot adds 3 to the block's crack count (3, then 6), and the third shot removes the
        // block; Bob behind the dirt is still hit.
        assertEquals(3, w.cracks().get(pos));
        assertTrue(hit(bob) > 0);
        shoot();
        assertEquals(6, w.cracks().get(pos));
        shoot();
        assertTrue(w.method_8320(pos).method_26215() && w.broken().contains(pos) && !w.cracks().containsKey(pos));
        for (class_2248 b : List.of(class_2246.field_10033, class_2246.field_10503)) { // glass, leaves: at once
            w.method_8652(pos, b.method_9564(), 3);
            shoot();
            assertTrue(w.method_8320(pos).method_26215(), b.name);
        }
        assertEquals(3, w.broken().size());

        // Five shots have left one round, so the cylinder is refilled to 6 for the three below,
        // and hit(bob) clears the damage taken so far.
        ModRegistry.setAmmo(dev.method_6047(), 6);
        hit(bob);
        for (class_2248 b : List.of(class_2246.field_10340, class_2246.field_9987, class_2246.field_10034)) { // stone, bedrock, chest
            w.method_8652(pos, b.method_9564(), 3);
            shoot();
            assertEquals(0, hit(bob), b.name);
            assertTrue(w.method_8320(pos).method_27852(b));
            // The shot ends at z 5.0, the near face of the block at z 5.
            assertEquals(5.0, last(got(dev, ShotPayload.ID, ShotPayload::read)).ez(), 1e-9);
        }
    }

    /**
     * An empty hand, death, the flag set by method_5728 and a deployment in progress are tried in
     * turn.
     */
    @Test void fireIsRefusedWithoutSpendingARound() {
        class_1799 pistol = dev.mainHand;
        dev.mainHand = class_1799.field_8037;
        shoot();
        dev.mainHand = pistol;
        dev.health = 0;
        shoot();
        dev.health = 20;
        dev.method_5728(true);
        shoot();
        dev.method_5728(false);
        deploy(bob, true);
        shoot();
        deploy(bob, false);
        // None of the four attempts spent a round, and the single ShotPayload asserted at the end
        // shows none of them sent a shot.
        assertEquals(6, ammo());
        ModRegistry.setAmmo(pistol, 5);
        send(RELOAD);
        shoot();
        assertEquals(5, ammo());
        // The reload began 3 ticks earlier, so it has finished and refilled to 6. The first FIRE
        // spends one, and the second falls within the 3-tick limit.
        g.tick(52);
        send(FIRE);
        send(FIRE); // one tick after the last shot
        assertEquals(5, ammo());
        assertEquals(1, g.sent(dev, ShotPayload.ID).size());
    }

    @Test void reloadFillsTheCylinderAfter52Ticks() {
        ModRegistry.setAmmo(dev.method_6047(), 2);
        send(RELOAD);
        ReloadPayload start = new ReloadPayload(dev.method_5628(), false);
        assertEquals(List.of(start), got(dev, ReloadPayload.ID, ReloadPayload::read));
        assertEquals(List.of(start), got(bob, ReloadPayload.ID, ReloadPayload::read)); // a tracker
        // After the tick that handles RELOAD, 51 more ticks leave the count at 2, and the 52nd
        // fills the cylinder.
        g.tick(51);
        assertEquals(2, ammo());
        g.tick();
        assertEquals(6, ammo());
    }

    @Test void reloadStartsWhenEmptyAndCancelsOffTheMainHand() {
        send(RELOAD);
        assertTrue(g.sent(dev, ReloadPayload.ID).isEmpty()); // full cylinder
        ModRegistry.setAmmo(dev.method_6047(), 0);
        send(FIRE);
        // With an empty cylinder, FIRE starts a reload instead of a shot.
        assertEquals(List.of(new ReloadPayload(dev.method_5628(), false)), got(dev, ReloadPayload.ID, ReloadPayload::read));
        assertTrue(g.sent(dev, ShotPayload.ID).isEmpty());
        dev.offHand = dev.mainHand;
        dev.mainHand = class_1799.field_8037;
        g.tick();
        // Taking the pistol off the main hand cancels the reload, and the payload now carries
        // true.
        assertEquals(new ReloadPayload(dev.method_5628(), true), last(got(dev, ReloadPayload.ID, ReloadPayload::read)));
        dev.mainHand = dev.offHand;
        dev.offHand = class_1799.field_8037;
        g.tick(60);
        // 60 ticks later the count is still 0, because a cancelled reload does not resume when the
        // pistol comes back.
        assertEquals(0, ammo());
        dev.offHand = dev.mainHand; // the pistol in the off hand alone reloads there
        dev.mainHand = class_1799.field_8037;
        send(FIRE);
        g.tick(52);
        assertEquals(6, ModRegistry.getAmmo(dev.offHand));
    }

    @Test void aPlayerBackInANewerWorldFiresAtOnce() {
        g.tick(20);
        shoot();
        g.stop(); // Dev leaves at tick 23, then joins a world that starts at tick 0
        g = new Game();
        class_3222 back = new class_3222(g.server, g.server.overworld, new GameProfile(dev.method_5667(), "Dev"));
        back.mainHand = new class_1799(ModRegistry.PISTOL.get());
        // This player has Dev's UUID, and Dev's last shot was at tick 23 of the old world. The new
        // world's clock is far lower, yet the shot still spends a round.
        DeimosPistolItem.handleAction(back, GunPayload.FIRE, false);
        assertEquals(5, ModRegistry.getAmmo(back.mainHand));
    }

    @Test void aimIsRelayedToTrackersWithTheSendersId() {
        // The 9999 from the client is replaced by Dev's entity id. Bob and Cara each get the
        // relay; Dev, the sender, gets none.
        send(new AimPayload(9999, true));
        assertEquals(List.of(new AimPayload(dev.method_5628(), true)), got(bob, AimPayload.ID, AimPayload::read));
        assertEquals(1, g.sent(cara, AimPayload.ID).size());
        assertTrue(g.sent(dev, AimPayload.ID).isEmpty());
    }
}
