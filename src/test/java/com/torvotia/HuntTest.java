/*
 * Runs the DeathMARK flow through Play's shared game. A deploy on a target launches the drone,
 * locks on, tracks with reveals and syncs, and expires; a deploy can also be refused, aborted or
 * cancelled. Each test reads the outcome from the voice line on Dev's action bar and from the
 * mark, reveal and sync payloads each player received.
 */
package com.torvotia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import net.minecraft.class_1294;
import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

/** S5 DeathMARK hunt, S6 cancel, S7 lifecycle. */
class HuntTest extends Play {

    @Test void deathMarkLaunchesLocksOnTracksAndExpires() {
        deploy(bob, true);
        // The deploy itself already sends the target a variant 0 event.
        assertEquals(0, last(events(bob)).variant());
        // The send tick plus 35 more gives the launch on the 36th tick: variant 1, with a
        // position.
        g.tick(35);
        MarkEventPayload launch = last(events(bob));
        assertTrue(launch.launch() && launch.hasPos() && launch.variant() == 1);
        g.tick(63);
        assertFalse(MarkManager.isMarkedBy(dev, bob));
        // 1 + 35 + 63 + 1 = 100 ticks after the deploy, the lock-on happens.
        g.tick();
        assertEquals("Tracking Bob.", said(dev));
        int line = last(events(bob)).variant();
        assertTrue(line >= 2 && line <= 6, "line " + line);
        RevealPayload r = last(reveals(bob));
        assertTrue(r.active() && r.ownerName().equals("Dev") && r.loc().equals("Plains"));
        SyncPayload.Entry e = last(got(dev, SyncPayload.ID, SyncPayload::read)).marks().get(0);
        assertEquals(new SyncPayload.Entry(bob.method_5667(), "Bob", 0.5, 64, 12.5, 20, 899, "Plains", false, "minecraft:overworld"), e);
        int syncs = g.sent(dev, SyncPayload.ID).size();
        // Over 60 ticks the target gets one more reveal (every 60 ticks) and Dev gets 30 more
        // syncs (every 2 ticks).
        g.tick(60);
        assertEquals(2, reveals(bob).size()); // every 60 ticks
        assertEquals(syncs + 30, g.sent(dev, SyncPayload.ID).size()); // every 2 ticks
        // 60 + 838 = 898 ticks after the lock-on the mark still holds, and the next tick ends it.
        g.tick(838);
        assertTrue(MarkManager.isMarkedBy(dev, bob));
        g.tick();
        assertEquals("Mark expired.", said(dev));
        assertFalse(MarkManager.isMarkedBy(dev, bob) || last(reveals(bob)).active());
        // Across the whole hunt, the target was only sent variants 0 to 6 and 100 to 102.
        assertTrue(events(bob).stream().allMatch(m -> m.variant() <= 6 || m.variant() >= 100 && m.variant() <= 102));
    }

    @Test void deployRefusesWithItsLineAndAbortsOnMoveOrPistolLoss() {
        send(new DeployPayload(UUID.randomUUID(), true));
        assertEquals("No signal from that operator.", said(dev));
        bob.teleport(g.server.nether, 0.5, 64, 12.5);
        deploy(bob, true);
        assertEquals("Target is in another dimension.", said(dev));
        bob.teleport(g.server.overworld, 0.5, 64, 12.5);
        bob.effects.add(class_1294.field_5905);
        deploy(bob, true);
        assertEquals("DeathMARK failed.", said(dev));
        bob.effects.clear();

        deploy(bob, true);
        dev.teleport(1.5, 64, 0.5);
        g.tick();
        assertTrue(MarkManager.isDeploying(dev)); // 1 block is within 1.5
        dev.teleport(2.5, 64, 0.5);
        g.tick();
        // Two blocks from the starting spot is beyond the allowed distance, so the deployment
        // aborts.
        assertEquals("Deployment aborted.", said(dev));
        assertFalse(last(events(bob)).launch()); // the drone drops
        dev.teleport(0.5, 64, 0.5);
        g.tick(10);
        deploy(bob, true);
        class_1799 pistol = dev.mainHand;
        dev.mainHand = class_1799.field_8037;
        g.tick();
        assertEquals("Deployment aborted.", said(dev));
        assertFalse(MarkManager.isDeploying(dev));
        dev.mainHand = pistol;

        g.tick(10);
        deploy(bob, true);
        g.tick(35); // launched
        deploy(bob, true);
        assertEquals("Hunt cancelled.", said(dev));
        // After a cancelled hunt, 10 ticks are not enough to deploy again, unlike after the aborts
        // above.
        g.tick(10);
        deploy(bob, true);
        assertEquals("Drone recharging.", said(dev));
    }

    @Test void signalIsLostAndReacquired() {
        lockOn(bob);
        bob.teleport(g.server.nether, 3.5, 70, 12.5);
        g.tick();
        assertEquals("Signal lost.", said(dev));
        // The target leaving the dimension gives variant 200; coming back gives 201.
        assertEquals(200, last(events(bob)).variant());
        assertTrue(last(reveals(bob)).lost()); // Dev's last-known position, flagged lost
        SyncPayload.Entry known = last(got(dev, SyncPayload.ID, SyncPayload::read)).marks().get(0);
        assertTrue(known.lost() && known.x() == 0.5 && known.dim().equals("minecraft:overworld")); // frozen
        bob.teleport(g.server.overworld, 0.5, 64, 12.5);
        g.tick();
        assertEquals("Signal reacquired.", said(dev));
        assertEquals(201, last(events(bob)).variant());
        // The effect that made the deploy fail also cuts the signal during a hunt, and clearing it
        // restores the signal.
        bob.effects.add(class_1294.field_5905);
        g.tick();
        assertEquals("Signal lost.", said(dev));
        assertEquals(200, last(events(bob)).variant());
        bob.effects.clear();
        g.tick();
        assertEquals(201, last(events(bob)).variant());
        g.disconnect(bob);
        g.tick();
        // A target that disconnects ends the hunt with its own line.
        assertEquals("Lost the signal.", said(dev));
    }

    @Test void deployAndHuntAreCancelled() {
        deploy(bob, true);
        deploy(bob, false);
        assertEquals("Deployment cancelled.", said(dev));
        assertFalse(MarkManager.isDeploying(dev) || last(events(bob)).launch());
        g.tick(10);
        lockOn(bob);
        assertTrue(MarkManager.isMarkedBy(dev, bob));
        deploy(bob, true);
        assertEquals("Hunt cancelled.", said(dev));
        assertFalse(MarkManager.isMarkedBy(dev, bob) || last(reveals(bob)).active());
    }

    @Test void deathDisconnectAndStopEndTheirState() {
        assertSame(g.server, PacketDistributor.server);
        lockOn(bob);
        bob.method_5643(g.server.overworld.method_48963().method_48802(cara), 20); // between ticks: AFTER_DEATH
        // The death is handled at once, before any tick: Dev hears the line and the end event also
        // reaches Cara.
        assertEquals("Target down.", said(dev));
        MarkEventPayload end = last(events(cara));
        assertFalse(end.launch());
        assertEquals(bob.method_5628(), end.targetId());
        assertFalse(MarkManager.isMarkedBy(dev, bob));

        g.tick(140); // drone recharge
        ModRegistry.setAmmo(dev.method_6047(), 3);
        send(FireTest.RELOAD);
        deploy(cara, true);
        // After the 140-tick recharge, a reload and a deployment run together.
        assertTrue(DeimosPistolItem.isReloading(dev) && MarkManager.isDeploying(dev));
        g.disconnect(dev);
        // Disconnecting Dev ends both, and Cara gets a drop event naming Dev as owner.
        assertFalse(DeimosPistolItem.isReloading(dev) || MarkManager.isDeploying(dev));
        MarkEventPayload drop = last(events(cara));
        assertFalse(drop.launch());
        assertEquals(dev.method_5628(), drop.ownerId());
        g.stop();
        assertNull(PacketDistributor.server);
    }
}
