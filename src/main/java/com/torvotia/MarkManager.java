/*
 * Runs the server side of marking as a per-owner state machine in STATES. deploy starts a 36-tick
 * flight, and tick then moves it into a lock delay and finally a timed mark on another player,
 * checking at each stage that both sides can still be reached. Lifecycle changes go to every
 * player as MarkEventPayload, the owner's location goes only to the target as RevealPayload, and
 * HUD data goes back to the owner as SyncPayload. register must run once so the tick, disconnect,
 * death and server hooks drive all of this.
 */
package com.torvotia;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

/**
 * Server authority: deployment, mark decay, signal loss, and pushing owner location to the
 * marked target via RevealPayload every 60 ticks (and immediately on acquire).
 */
public final class MarkManager {

    /**
     * The flow in deploy and tick keeps the three phases exclusive: pendingTarget during the
     * flight, lockTarget during the lock delay, target once locked.
     */
    private static final class State {
        UUID target;
        /**
         * Remaining mark lifetime, set to MARK_TICKS on lock-on and decremented once per tick;
         * every sync sends it to the owner.
         */
        int ticksLeft;
        /**
         * Game time of the last proximity warning; lockOn zeroes it so an older mark's warning
         * does not hold back the first one.
         */
        long lastClose;
        /**
         * Game time of the last RevealPayload; tick compares it with REVEAL_INTERVAL, and moving
         * it back forces an immediate resend.
         */
        long lastReveal;
        UUID pendingTarget;
        /**
         * Flight countdown set to 36 in deploy; the flight completes in the tick that brings it to
         * zero.
         */
        int pendingTicks;
        long nextDeploy;     // earliest game-time the next mark can DEPLOY (launch cost only)
        long nextStart;      // earliest game-time a targetting phase can START (input cooldown)
        /**
         * Owner position recorded at deploy; drifting more than 1.5 units horizontally from it
         * aborts the flight.
         */
        double lockX, lockZ;
        UUID lockTarget;     // deployed, waiting out lockDelay before locking on
        /**
         * Ticks left before lockOn, set from HUNT_DELAY_TICKS when the flight completes.
         */
        int lockDelay;
        // cached location line, refreshed at most once a second
        String loc = "";
        /**
         * Starts at -100 so the first sync refreshes the cached location line, since any
         * non-negative game time is at least 20 past it.
         */
        long locAt = -100;
        /**
         * Earliest game time for the next idle whistle, pushed forward by lockOn, by signal
         * reacquire and after each whistle.
         */
        long nextWhistle;
        /**
         * Per-side signal-loss flags; both are set when the two players are in different
         * dimensions.
         */
        boolean targetLost, ownerLost;
        // what the HUD shows while the signal is dead: frozen last-known, never live.
        double kx, ky, kz; float khp; String kloc = "", kdim = "";
        // owner tuple last pushed to the target; resent as last-known when the owner is lost.
        double okx, oky, okz; String okloc = "", okdim = "";
    }

    /**
     * One State per owner UUID, created by any deploy call (cancels included) and removed only on
     * logout or server stop.
     */
    private static final java.util.Map<UUID, State> STATES = new java.util.HashMap<>();

    /** True if {@code owner} has {@code e} (by uuid) pinned. */
    public static boolean isMarkedBy(class_3222 owner, class_1297 e) {
        // Only the locked phase counts; a target still in flight or in the lock delay is not
        // reported as marked.
        State st = STATES.get(owner.method_5667());
        return st != null && st.target != null && st.target.equals(e.method_5667());
    }

    /** True while a deployment is pending. */
    public static boolean isDeploying(class_3222 sp) {
        State st = STATES.get(sp.method_5667());
        return st != null && st.pendingTarget != null;
    }

    /** Players we can't locate and who can't locate us: spectators, or under the blocking effect. */
    private static boolean unlocatable(class_3222 p) {
        // Either check alone makes a player unlocatable; deploy then refuses, the lock delay
        // aborts, and a locked mark flags that side as lost.
        return p.method_7325()
                || p.method_6059(class_1294.field_5905);
    }

    private static boolean holdsPistol(class_3222 sp) {
        // Both held stacks are compared with the registered pistol, so holding it in either one is
        // enough.
        return sp.method_6047().method_31574(ModRegistry.PISTOL.get())
                || sp.method_6079().method_31574(ModRegistry.PISTOL.get());
    }

    public static void deploy(class_3222 sp, UUID targetId, boolean start) {
        // The State is created here even for a cancel, so tick visits this owner from now on.
        State st = STATES.computeIfAbsent(sp.method_5667(), k -> new State());
        // A cancel only affects the flight; once the drone is in the lock delay or a locked mark,
        // this does nothing.
        if (!start) { // cancel only
            if (st.pendingTarget != null) { VoiceLines.say(sp, "Deployment cancelled."); cancelPending(sp, st); }
            return;
        }
        // A start press while a flight is pending is ignored rather than treated as a toggle.
        if (!sp.method_5805() || !holdsPistol(sp) || st.pendingTarget != null) return;
        long now = sp.method_37908().method_8510();
        // Pressed while already hunting any mark (locking or locked, on whoever) toggles it off.
        if (st.target != null || st.lockTarget != null) {
            // The old target is looked up so clearMark can hide the owner's reveal on that player;
            // targetId is ignored in this branch.
            class_3222 old = st.target != null ? sp.field_13995.method_3760().method_14602(st.target) : null;
            VoiceLines.say(sp, "Hunt cancelled.");
            if (st.lockTarget != null) abortLock(sp, st);
            if (st.target != null) clearMark(sp, st, old);
            st.nextStart = now + 10; // anti-mash input gate
            return;
        }
        if (now < st.nextStart) return;               // input cooldown
        // nextDeploy only advances when a flight completes, so cancelled or aborted flights leave
        // the drone ready; checking nextStart first keeps mashed presses silent.
        if (now < st.nextDeploy) { VoiceLines.say(sp, "Drone recharging."); return; }
        class_3222 tp = sp.field_13995.method_3760().method_14602(targetId);
        // The target must be another online player; tp == sp stops owners marking themselves.
        if (tp == null || tp == sp || !tp.method_5805() || tp.method_7325()) { VoiceLines.say(sp, "No signal from that operator."); return; }
        if (tp.method_37908() != sp.method_37908()) { VoiceLines.say(sp, "Target is in another dimension."); return; }
        if (unlocatable(tp) || unlocatable(sp)) { VoiceLines.say(sp, "DeathMARK failed."); return; }
            // Enters the flight phase: with pendingTicks at 36 the flight completes on the 36th
            // tick call for this owner unless a rule break aborts it first.
            st.nextStart = now + 10; // debounce
            st.pendingTarget = targetId;
            st.pendingTicks = 36;
            st.lockX = sp.method_23317(); st.lockZ = sp.method_23321();
            // Variant 0 is the launch announcement and carries no position.
            PacketDistributor.sendToAllPlayers(new MarkEventPayload(true, sp.method_5628(), tp.method_5628(), tp.method_7334().getName(), 0));
    }

    public static void register() {
        // PacketDistributor.server is held for the server's lifetime and cleared after stop;
        // STATES is emptied while stopping.
        ServerLifecycleEvents.SERVER_STARTING.register(s -> PacketDistributor.server = s);
        ServerLifecycleEvents.SERVER_STOPPING.register(s -> onServerStopping());
        ServerLifecycleEvents.SERVER_STOPPED.register(s -> PacketDistributor.server = null);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Iterates a copy of the player list; reload ticking runs for every player, while tick
            // returns at once for players without State.
            for (class_3222 sp : new java.util.ArrayList<>(server.method_3760().method_14571())) {
                DeimosPistolItem.tickReload(sp); // gun handles its own reload
                tick(sp);
            }
        });

        // Disconnects and deaths route to onLogout and onDeath; onDeath ignores non-player
        // entities.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> onLogout(handler.field_14140));
        ServerLivingEntityEvents.AFTER_DEATH.register(MarkManager::onDeath);
    }

    /**
     * Handles this player as an owner; when this player is instead someone's target, that owner's
     * tick finds no player for the UUID and clears the mark with a lost-signal line.
     */
    private static void onLogout(class_3222 sp) {
        DeimosPistolItem.clearReload(sp.method_5667());
        // The State is removed first, so clearMark and its sync work on a detached object and
        // later ticks skip this player.
        State st = STATES.remove(sp.method_5667());
        if (st == null) return;
        // A flight or lock delay is dropped for clients with target id -1, the same event
        // cancelPending and abortLock send.
        if (st.pendingTarget != null || st.lockTarget != null) PacketDistributor.sendToAllPlayers(new MarkEventPayload(false, sp.method_5628(), -1, "", 0));
        if (st.target != null) clearMark(sp, st, sp.field_13995.method_3760().method_14602(st.target));
    }

    private static void onServerStopping() { STATES.clear(); }

    // ------------------------------------------------------------------------
    // Main per-owner tick.
    // ------------------------------------------------------------------------

    private static void tick(class_3222 sp) {
        // Owners without State have never deployed and need no work.
        State st = STATES.get(sp.method_5667());
        if (st == null) return;

        long now = sp.method_37908().method_8510(); // server game time
        boolean changed = false;

        // A dead owner clears every phase here and the blocks below find their fields null; if
        // onDeath already cleared them, nothing happens.
        if (!sp.method_5805()) {
            if (st.pendingTarget != null) cancelPending(sp, st);
            if (st.lockTarget != null) abortLock(sp, st);
            if (st.target != null) { clearMark(sp, st, sp.field_13995.method_3760().method_14602(st.target)); changed = true; }
        }

        if (st.pendingTarget != null) {
            net.minecraft.server.MinecraftServer ms = sp.field_13995;
            class_3222 tp = ms.method_3760().method_14602(st.pendingTarget);
            // Horizontal drift from the deploy spot; the squared limit 2.25 is 1.5 units, e.g. dx
            // = 1.2 and dz = 1.0 give 2.44 and abort.
            double dx = sp.method_23317() - st.lockX, dz = sp.method_23321() - st.lockZ;
            if (!holdsPistol(sp) || tp == null || !tp.method_5805() || tp.method_37908() != sp.method_37908()
                    || dx * dx + dz * dz > 2.25) {
                VoiceLines.say(sp, "Deployment aborted."); // any rule break drops the drone
                cancelPending(sp, st);
            } else if (--st.pendingTicks <= 0) {
                // Completion moves the owner into the lock delay; variant 1 carries both target
                // and owner positions.
                st.pendingTarget = null;
                st.nextDeploy = now + TorvoTia.DEPLOY_COOLDOWN_TICKS; // 10s launch recharge
                PacketDistributor.sendToAllPlayers(new MarkEventPayload(true, sp.method_5628(), tp.method_5628(),
                        tp.method_7334().getName(), 1, tp.method_23317(), tp.method_23318(), tp.method_23321(),
                        sp.method_23317(), sp.method_23318(), sp.method_23321()));
                st.lockTarget = tp.method_5667();
                st.lockDelay = TorvoTia.HUNT_DELAY_TICKS; // ticks until lock-on
            }
        }
        // Deployed but not yet locked: abort if either side dies or becomes unreachable.
        if (st.lockTarget != null) {
            // This block also runs in the tick the flight completes, so lockDelay drops once right
            // away; a delay of 1 locks on in that same tick.
            class_3222 tp = sp.field_13995.method_3760().method_14602(st.lockTarget);
            if (!sp.method_5805() || tp == null || !tp.method_5805() || tp.method_37908() != sp.method_37908()
                    || unlocatable(tp) || unlocatable(sp)) {
                if (sp.method_5805()) VoiceLines.say(sp, "DeathMARK failed.");
                abortLock(sp, st); // owner death produces no line
            } else if (--st.lockDelay <= 0) {
                st.lockTarget = null;
                // lockTarget is cleared first so the phases stay exclusive; the target block below
                // then runs in this same tick.
                lockOn(sp, st, tp, now);
                changed = true;
            }
        }
        if (st.target != null) {
            net.minecraft.server.MinecraftServer ms = sp.field_13995;
            class_3222 tp = ms.method_3760().method_14602(st.target);
            // A null lookup means the target is offline; clearMark gets null so no hide reveal is
            // sent.
            if (tp == null) {
                VoiceLines.say(sp, "Lost the signal."); clearMark(sp, st, null); changed = true;
            } else if (!tp.method_5805()) {
                VoiceLines.say(sp, "Target down."); clearMark(sp, st, tp); changed = true;
            } else {
                // The acquiring tick already counts, so a mark lasts MARK_TICKS calls of tick
                // including that one.
                if (--st.ticksLeft <= 0) {
                    VoiceLines.say(sp, "Mark expired."); clearMark(sp, st, tp); changed = true;
                } else {
                    // Signal lost: different dimension or unlocatable player.
                    boolean dimDiff = tp.method_37908() != sp.method_37908();
                    // Different dimensions mark both sides lost; otherwise each side is lost only
                    // when it is itself unlocatable.
                    boolean tLost = dimDiff || unlocatable(tp), oLost = dimDiff || unlocatable(sp);
                    // The old flag is kept to detect the transition for the loss and reacquire
                    // cues below.
                    boolean wasLost = st.targetLost;
                    if (tLost != st.targetLost) { st.targetLost = tLost; changed = true; }
                    if (oLost != st.ownerLost) {
                        st.ownerLost = oLost;
                        // On owner loss the target is sent the last pushed owner tuple again, with
                        // the eighth argument true, instead of a fresh position.
                        if (oLost) PacketDistributor.sendToPlayer(tp, new RevealPayload(true, sp.method_5667(),
                                sp.method_7334().getName(), st.okx, st.oky, st.okz, st.okloc, true, st.okdim));
                        else st.lastReveal = now - TorvoTia.REVEAL_INTERVAL; // owner back: reveal again this tick
                    }
                    boolean isLost = st.targetLost;
                    if (isLost && !wasLost) { // loss cue
                        VoiceLines.say(sp, "Signal lost.");
                        // Variant 200 marks signal loss and 201 reacquire; only reacquire carries
                        // positions.
                        PacketDistributor.sendToAllPlayers(new MarkEventPayload(true, sp.method_5628(),
                                tp.method_5628(), "", 200));
                    } else if (!isLost && wasLost) {
                        VoiceLines.say(sp, "Signal reacquired.");
                        PacketDistributor.sendToAllPlayers(new MarkEventPayload(true, sp.method_5628(),
                                tp.method_5628(), "", 201, tp.method_23317(), tp.method_23318(), tp.method_23321(),
                                sp.method_23317(), sp.method_23318(), sp.method_23321()));
                        st.nextWhistle = now + 160; // whistle grace
                    }
                    if (!st.targetLost && !st.ownerLost) { // proximity warning and whistle only
                       // while both sides are located
                    if (sp.method_5858(tp) < 100.0 && now - st.lastClose > 200) {
                        st.lastClose = now;
                        VoiceLines.say(sp, "They're close. Watch yourself.");
                    }
                    // idle whistle: checked once a second, 15% chance, after the whistle cooldown
                    if (now >= st.nextWhistle && now % 20 == 0 && sp.method_6051().method_43057() < 0.15f) {
                        // The next whistle is scheduled 300 ticks ahead plus method_43048(300),
                        // and w picks the variant offset from 100.
                        st.nextWhistle = now + 300 + sp.method_6051().method_43048(300); // 15–30s
                        int w = sp.method_6051().method_43048(3);
                        PacketDistributor.sendToAllPlayers(new MarkEventPayload(true, sp.method_5628(),
                                tp.method_5628(), "", 100 + w, tp.method_23317(), tp.method_23318(), tp.method_23321(),
                                sp.method_23317(), sp.method_23318(), sp.method_23321()));
                    }
                    }
                    if (now % 2 == 0) changed = true; // HUD sync ~10Hz
                    // No reveals while the owner is lost.
                    if (!st.ownerLost && now - st.lastReveal >= TorvoTia.REVEAL_INTERVAL) { st.lastReveal = now; sendReveal(sp, st, tp); }
                }
            }
        }

        // One sync covers every change in this tick; with the even-tick rule a live mark reaches
        // the owner's HUD every other tick.
        if (changed) sync(sp, st);
    }

    /** Deploy resolved: pin the target and notify clients. */
    private static void lockOn(class_3222 sp, State st, class_3222 tp, long now) {
            // Repointing sends only a hide reveal to the old target, with no broadcast event.
            if (st.target != null && !st.target.equals(tp.method_5667())) { // repoint: silently shed the old display
                class_3222 old = sp.field_13995.method_3760().method_14602(st.target);
                if (old != null) PacketDistributor.sendToPlayer(old, new RevealPayload(false, sp.method_5667(), "", 0, 0, 0, ""));
            }
            st.target = tp.method_5667();
            // Fresh lifetime for the new target; the target block runs later in this same tick and
            // takes the first decrement.
            st.ticksLeft = TorvoTia.MARK_TICKS;
            st.lastClose = 0;
            st.lastReveal = now; // reveal is sent right below
            st.nextWhistle = now + 160; // +8s whistle grace
            // Variant 2 + line selects the acquire voice line and includes both positions.
            int line = sp.method_6051().method_43048(5);
            PacketDistributor.sendToAllPlayers(new MarkEventPayload(true, sp.method_5628(), tp.method_5628(), "", 2 + line, tp.method_23317(), tp.method_23318(), tp.method_23321(), sp.method_23317(), sp.method_23318(), sp.method_23321()));
            st.targetLost = false; st.ownerLost = false; // just acquired, definitely present
            // sendReveal records the owner tuple that a later owner loss resends.
            sendReveal(sp, st, tp);
            VoiceLines.say(sp, "Tracking " + tp.method_7334().getName() + ".");
    }

    /** Lock-on failure: drop back to idle. */
    private static void abortLock(class_3222 owner, State st) {
        st.lockTarget = null;
        st.lockDelay = 0;
        // tell all clients to drop the drone
        PacketDistributor.sendToAllPlayers(new MarkEventPayload(false, owner.method_5628(), -1, "", 0));
    }

    private static void onDeath(class_1309 entity, class_1282 source) {
        // Each owner's State is checked both as the dead player's own and as one aimed at the dead
        // player.
        if (!(entity instanceof class_3222 dead)) return;
        java.util.UUID id = dead.method_5667();
        // Iterates a snapshot of the entries; offline owners are skipped.
        for (java.util.Map.Entry<java.util.UUID, State> en : new java.util.ArrayList<>(STATES.entrySet())) {
            State st = en.getValue();
            class_3222 owner = dead.field_13995.method_3760().method_14602(en.getKey());
            if (owner == null) continue;
            boolean ownerDied = en.getKey().equals(id);
            // Flights end silently here, whichever side died.
            if (st.pendingTarget != null && (ownerDied || st.pendingTarget.equals(id))) cancelPending(owner, st);
            if (st.lockTarget != null && (ownerDied || st.lockTarget.equals(id))) {
                if (!ownerDied) VoiceLines.say(owner, "DeathMARK failed.");
                abortLock(owner, st);
            }
            if (st.target != null && (ownerDied || st.target.equals(id))) {
                // When the owner died the target is looked up by UUID and may be null if offline;
                // when the target died the dead player is used directly.
                class_3222 tp = ownerDied ? dead.field_13995.method_3760().method_14602(st.target) : dead;
                VoiceLines.say(owner, ownerDied ? "Signal lost." : "Target down.");
                clearMark(owner, st, tp);
            }
        }
    }

    private static void cancelPending(class_3222 owner, State st) {
        // Only the flight is cleared; nextDeploy is untouched, so an aborted flight costs no
        // recharge.
        st.pendingTarget = null;
        st.pendingTicks = 0;
        PacketDistributor.sendToAllPlayers(new MarkEventPayload(false, owner.method_5628(), -1, "", 0)); // drop the drone mid-flight
    }

    private static void clearMark(class_3222 owner, State st, class_3222 target) {
        // Calls with no locked target, such as the dead-owner path after onDeath already ran, do
        // nothing.
        if (st.target == null) return;
        if (target != null) {
            // The hide reveal goes only to the target; the broadcast uses target id -1 when the
            // target is offline.
            PacketDistributor.sendToPlayer(target, new RevealPayload(false, owner.method_5667(), "",
                    0, 0, 0, ""));
        }
        PacketDistributor.sendToAllPlayers(new MarkEventPayload(false, owner.method_5628(), target != null ? target.method_5628() : -1, "", 0));
        st.target = null;
        st.ticksLeft = 0;
        // Lost flags reset so a new mark starts located; the frozen k* and ok* values are left as
        // they were.
        st.targetLost = false;
        st.ownerLost = false;
        // The owner gets an empty entry list, since target is now null.
        sync(owner, st);
    }

    private static void sendReveal(class_3222 owner, State st, class_3222 target) {
        // The tuple is stored before sending so tick can resend exactly this when the owner
        // becomes lost.
        st.okx = owner.method_23317(); st.oky = owner.method_23318(); st.okz = owner.method_23321();
        st.okloc = LocationNames.of(owner);
        st.okdim = owner.method_37908().method_27983().method_29177().toString();
        PacketDistributor.sendToPlayer(target, new RevealPayload(true, owner.method_5667(), owner.method_7334().getName(), st.okx, st.oky, st.okz, st.okloc, false, st.okdim));
    }

    private static void sync(class_3222 sp, State st) {
        java.util.List<SyncPayload.Entry> list = new java.util.ArrayList<>();
        if (st.target != null) {
            class_3222 tp = sp.field_13995.method_3760().method_14602(st.target);
            if (tp != null) {
                if (!st.targetLost) { // lost display is frozen: last KNOWN values, never live
                    // The target's own level time drives the cache; gt < locAt also refreshes,
                    // e.g. locAt 5000 and gt 200, where a plain difference check would wait a long
                    // time.
                    long gt = tp.method_37908().method_8510();
                    if (gt - st.locAt >= 20 || gt < st.locAt) { // refresh at most once a second
                        st.locAt = gt;
                        st.loc = LocationNames.of(tp);
                    }
                    st.kx = tp.method_23317(); st.ky = tp.method_23318(); st.kz = tp.method_23321();
                    st.khp = tp.method_6032();
                    st.kloc = st.loc;
                    st.kdim = tp.method_37908().method_27983().method_29177().toString();
                }
                // While targetLost the entry repeats the frozen k* values but still sends the live
                // ticksLeft.
                list.add(new SyncPayload.Entry(tp.method_5667(), tp.method_7334().getName(), st.kx, st.ky, st.kz, st.khp, st.ticksLeft, st.kloc, st.targetLost, st.kdim));
            }
        }
        // With no target, or the target offline, the list is empty.
        PacketDistributor.sendToPlayer(sp, new SyncPayload(list, "", 0));
    }

    private MarkManager() {}
}
