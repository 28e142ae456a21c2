/*
 * Connects client hooks to the pistol and drone features through static state kept here and in
 * ClientState, DeimosHud, PistolAnim and DroneManager. onFov computes the aim progress into
 * DeimosHud.aim, and the crosshair, hand-render, movement, firing and steady-aim code read that
 * value. onAttackKey queues camera kick, which onClientTick drains a little each tick.
 * onClientTick also consumes key presses, sends aim changes to the server and runs the deploy
 * request and charge logic. onLogout resets this shared state between sessions.
 */
package com.torvotia.client;

import com.torvotia.AimPayload;
import com.torvotia.ClientState;
import com.torvotia.DeployPayload;
import com.torvotia.GunPayload;
import com.torvotia.ModRegistry;
import com.torvotia.PacketDistributor;
import com.torvotia.TorvoTia;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1007;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_591;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.joml.Matrix4f;

public final class ClientEvents {
    private ClientEvents() {}

    private static long lastFovNs = 0L;

    // steady aim: while aiming, turn off view bobbing; the user's setting is
    // restored once aiming ends
    private static Boolean savedBob = null;
    /**
     * savedBob works as a flag as well as a store: non-null means the setting has been overridden
     * and holds its earlier value. Repeated calls with the same aiming state therefore do nothing,
     * and the restore happens once. onLogout calls this with false so the setting is not left
     * overridden after leaving a world.
     */
    private static void steadyAim(class_310 mc, boolean aiming) {
        if (aiming && savedBob == null) {
            savedBob = mc.field_1690.method_42448().method_41753();
            mc.field_1690.method_42448().method_41748(false);
        } else if (!aiming && savedBob != null) {
            mc.field_1690.method_42448().method_41748(savedBob);
            savedBob = null;
        }
    }

    // camera pitch kick per shot, hip and ADS
    static final float CAM_KICK_HIP = 4.0f;
    static final float CAM_KICK_ADS = 3.2f;

    /**
     * Zoom is linear in aim: fov = base * (1 - ADS_ZOOM * aim). At aim 0, or with no player, the
     * base value comes back unchanged. The hand-FOV path skips this and only records the value for
     * the drone view.
     */
    public static double onFov(double baseFov, boolean usedConfiguredFov) {
        // a FOV not based on the configured value is the hand FOV
        if (!usedConfiguredFov) {
            DroneManager.fovHand = (float)baseFov;
            return baseFov;
        }
        class_310 mc = class_310.method_1551();
        long ns = System.nanoTime();
        lastFovNs = ns;
        // Other handlers read DeimosHud.aim instead of recomputing it, so they see the value from
        // the most recent configured-FOV call.
        DeimosHud.aim = mc.field_1724 != null ? PistolAnim.aimProgress(mc.field_1724.method_5628()) : 0f;
        double fov = baseFov * (1.0 - DeimosHud.ADS_ZOOM * DeimosHud.aim);
        DeimosHud.fov = fov;
        DroneManager.fovWorld = (float)fov;
        return fov;
    }

    /** Marks that the hotbar is being rendered. */
    public static void hotbarPre()  { PistolAnim.guiRender = true; }
    /**
     * Must be paired with hotbarPre, since guiRender stays true until this runs.
     */
    public static void hotbarPost() { PistolAnim.guiRender = false; }

    /** Hide the vanilla crosshair while aiming. */
    public static boolean cancelCrosshair() {
        return DeimosHud.aim > 0.3f;
    }

    /** Replace the main-hand pistol with the custom viewmodel. */
    public static void onRenderHand(RenderHandEvent event) {
        // FirstPersonDeploy.render runs for every main-hand render, before the pistol check. The
        // event is cancelled only when both the held item and the event's stack are pistols and
        // AdsRenderer.render returns true; otherwise the default hand is drawn.
        if (event.getHand() != class_1268.field_5808) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        FirstPersonDeploy.render(event);
        if (mc.field_1724.method_6047().method_31574(ModRegistry.PISTOL.get())
            && event.getItemStack().method_31574(ModRegistry.PISTOL.get())) {
            if (AdsRenderer.render(event, DeimosHud.aim)) event.setCanceled(true);
            return;
        }
    }

    // shot kick accumulator, applied smoothly over ticks
    private static float pendingKick = 0f;
    private static long lastClickMs = 0L;

    /** True when either hand holds a pistol. */
    public static boolean onUseKey() {
        class_746 p = class_310.method_1551().field_1724;
        return p != null && (p.method_6047().method_31574(ModRegistry.PISTOL.get())
            || p.method_6079().method_31574(ModRegistry.PISTOL.get()));
    }

    /** True when the main hand holds a pistol. */
    public static boolean onHoldAttack() {
        class_746 p = class_310.method_1551().field_1724;
        return p != null && p.method_6047().method_31574(ModRegistry.PISTOL.get());
    }

    /** Fire the pistol; returns true to cancel the vanilla attack. */
    public static boolean onAttackKey() {
        // Once the main hand holds a pistol this always returns true, so the vanilla attack is
        // cancelled even when the rate cap, deploy, sprint or reload blocks the shot. The click
        // time is stored before those checks, so a blocked click still restarts the 140 ms window.
        // Ammo gates only the local effects: the FIRE payload is still sent when ammo is 0.
        class_746 p = class_310.method_1551().field_1724;
        if (p == null) return false;
        class_1799 stack = p.method_6047();
        if (!stack.method_31574(ModRegistry.PISTOL.get())) return false;
        long nowMs = System.currentTimeMillis();
        if (nowMs - lastClickMs < 140) return true; // client click-rate cap
        lastClickMs = nowMs;
        if (ClientState.deploying) return true;
        if (p.method_5624()) return true; // no firing while sprinting
        if (PistolAnim.reloading(p.method_5628())) return true;
        int ammo = ModRegistry.getAmmo(stack);
        if (ammo > 0) {
            ClientState.lastShotMs = System.currentTimeMillis(); // flash VFX
            GunFx.noteShot(p.method_5628());
            // Kicks add up in pendingKick: two quick hip shots queue 8.0. The 0.5 aim threshold
            // matches the one sent in the FIRE payload.
            pendingKick += (DeimosHud.aim > 0.5f ? CAM_KICK_ADS : CAM_KICK_HIP);
            // random yaw spread of up to ±0.45°
            p.method_36456(p.method_36454() + (p.method_6051().method_43057() - 0.5f) * 0.9f);
        }
        PacketDistributor.sendToServer(new GunPayload(GunPayload.FIRE, DeimosHud.aim > 0.5f));
        return true; // cancel the vanilla swing
    }

    // camera lock during deployment
    private static boolean lookLocked = false;
    /**
     * Captured on the first tick of a deploy and reused until deploying ends.
     */
    private static float lockYaw, lockPitch;

    public static void onClientTickPre() {
        class_746 p = class_310.method_1551().field_1724;
        if (p == null) { lookLocked = false; return; }
        // no sprinting while reloading
        if (PistolAnim.reloading(p.method_5628())) {
            class_310.method_1551().field_1690.field_1867.method_23481(false);
            p.method_5728(false);
        }
        if (ClientState.deploying) {
            if (!lookLocked) { lookLocked = true; lockYaw = p.method_36454(); lockPitch = p.method_36455(); }
            p.method_36456(lockYaw); p.method_36457(lockPitch);
            p.field_5982 = lockYaw; p.field_6004 = lockPitch;
        } else {
            lookLocked = false;
        }
    }

    /**
     * lookLocked changes only in onClientTickPre, so it can stay true for a moment after deploying
     * ends; the ClientState.deploying check covers that gap.
     */
    public static boolean cameraLocked() { return lookLocked && ClientState.deploying && class_310.method_1551().field_1690.method_31044().method_31034(); }
    public static float lockedYaw() { return lockYaw; }
    public static float lockedPitch() { return lockPitch; }

    public static void onClientTick() {
        class_310 mc = class_310.method_1551();
        class_746 p = mc.field_1724;
        if (p == null || mc.field_1687 == null) return;

        // eased camera kick: apply 60% of the remaining kick per tick
        if (pendingKick > 0.01f) {
            // Worked example: a 4.0 kick applies 2.4, 0.96, 0.384, 0.154, 0.061, 0.025 and 0.0098
            // over seven ticks. It stops once the remainder is 0.01 or less, leaving about 0.0066
            // unapplied. Pitch is clamped to the range -90 to 90.
            float step = pendingKick * 0.6f;
            pendingKick -= step;
            p.method_36457(class_3532.method_15363(p.method_36455() - step, -90f, 90f));
        }

        boolean holding = DeimosHud.holdsPistol(p);
        boolean busy = ClientState.deploying;

        while (Keys.NEXT.method_1436()) if (holding && !busy) cycle(mc, 1);
        while (Keys.PREV.method_1436()) if (holding && !busy) cycle(mc, -1);
        while (Keys.RELOAD.method_1436()) {
            // Only a request is sent; the client does not change reload state here.
            if (holding && !busy && !p.method_5624() && !PistolAnim.reloading(p.method_5628()))
                PacketDistributor.sendToServer(new GunPayload(GunPayload.RELOAD, false));
        }
        // deploy works on the held state, not clicks; ignored while a screen is open
        boolean deployDown = Keys.DEPLOY.method_1434() && mc.field_1755 == null;
        while (Keys.DEPLOY.method_1436()) { /* drain queued clicks */ }
        // tell the server when the aim state changes
        boolean aimNow = DeimosHud.isAiming(p);
        // Sends on changes only. onLogout resets aimSent, so the first aim in a new session is
        // sent again.
        if (aimNow != aimSent) {
            aimSent = aimNow;
            PacketDistributor.sendToServer(new AimPayload(p.method_5628(), aimNow));
        }
        PistolAnim.tick();
        DroneManager.tick();
        steadyAim(mc, DeimosHud.aim > 0.02f);

        // pending deploy request: cancel on release, lost pistol, death or timeout
        if (ClientState.deployRequested && (!deployDown || !holding || !p.method_5805() || System.currentTimeMillis() - ClientState.deployRequestMs > 1500)) {
            boolean timedOut = System.currentTimeMillis() - ClientState.deployRequestMs > 1500;
            ClientState.deployRequested = false;
            UUID cs = ClientState.selected;
            PacketDistributor.sendToServer(new DeployPayload(cs != null ? cs : new UUID(0, 0), false));
            // After a timeout with the key still down, the latch stays set, so the held key does
            // not re-request at once; the player must release and press again.
            if (timedOut && deployDown) deployKeyLatched = true; // next press retries
        }

        // deploy charge: ends after 4.3 s; released before 1.8 s it is aborted
        if (ClientState.deploying) {
            // Reaching 4300 ms ends the charge locally without sending anything. A release before
            // TorvoTia.DEPLOY_HOLD_MS sends a cancel and calls cancelLocal. A release between
            // those two times leaves the charge running.
            long held = System.currentTimeMillis() - ClientState.deployStartMs;
            if (held >= 4300) {
                ClientState.deploying = false;
            } else if (held < TorvoTia.DEPLOY_HOLD_MS && (!deployDown || !holding || !p.method_5805())) {
                UUID cs = ClientState.selected;
                PacketDistributor.sendToServer(new DeployPayload(cs != null ? cs : new UUID(0, 0), false));
                ClientState.deploying = false;
                DroneManager.cancelLocal(p.method_5628());
            }
        } else if (deployDown && !deployKeyLatched && holding && !ClientState.deployRequested) {
            // The latch lets a held key start only one request; it is cleared below once the key
            // is up.
            deployKeyLatched = true;
            UUID sel = ClientState.selected;
            // without a hunt or marks, a selected target is required
            if (!ClientState.huntActive && ClientState.marks.isEmpty()) {
                if (sel == null)
                    p.method_7353(class_2561.method_43470("Select a target first").method_27692(class_124.field_1061), true);
                else {
                    ClientState.deployRequested = true; // cancellable
                    ClientState.deployRequestMs = System.currentTimeMillis();
                    PacketDistributor.sendToServer(new DeployPayload(sel, true));
                }
            } else {
                // With a hunt or marks, the request goes out without setting deployRequested, so
                // the timeout and release cancel above never apply to it.
                PacketDistributor.sendToServer(new DeployPayload(sel != null ? sel : new UUID(0, 0), true));
            }
        }
        if (!deployDown) deployKeyLatched = false;
    }

    private static String nameOf(class_310 mc, UUID id) {
        // Returns an empty string when there is no connection handler or no entry for the id.
        class_640 i = mc.method_1562() != null ? mc.method_1562().method_2871(id) : null;
        return i != null ? i.method_2966().getName() : "";
    }

    /** Freeze movement input while deploying; slow movement and stop
     *  sprinting while aiming. */
    public static void onMovementInput(class_744 in) {
        // The early return also skips the aim slowdown below.
        if (ClientState.deploying) {
            in.field_3905 = 0; in.field_3907 = 0;
            in.field_3910 = false; in.field_3909 = false; in.field_3908 = false; in.field_3906 = false;
            in.field_3904 = false; in.field_3903 = false;
            return;
        }
        class_746 plr = class_310.method_1551().field_1724;
        if (plr != null && DeimosHud.aim > 0.01f) {
            // k = 1 - 0.6 * aim with aim clamped to 0..1: aim 0.5 gives 0.7 and full aim gives
            // 0.4, scaling both input axes.
            float k = 1f - 0.6f * class_3532.method_15363(DeimosHud.aim, 0f, 1f);
            in.field_3907 *= k;
            in.field_3905 *= k;
            if (DeimosHud.aim > 0.5f) {
                plr.method_5728(false);
            }
        }
    }

    // set on a deploy press, cleared when the key is released
    private static boolean deployKeyLatched = false;
    private static boolean aimSent = false;

    /**
     * If the current selection is not in the list, the start index is chosen so one step lands on
     * the first entry (+1) or the last (-1). floorMod wraps the index at both ends. An empty list
     * clears the selection, and each successful step plays two sounds.
     */
    private static void cycle(class_310 mc, int dir) {
        List<class_640> list = DeimosHud.playerList(mc);
        if (list.isEmpty()) { ClientState.selected = null; return; }
        int idx = -1;
        UUID sel = ClientState.selected;
        for (int i = 0; i < list.size(); i++) if (list.get(i).method_2966().getId().equals(sel)) { idx = i; break; }
        if (idx < 0) idx = dir > 0 ? -1 : 0;
        idx = Math.floorMod(idx + dir, list.size());
        ClientState.selected = list.get(idx).method_2966().getId();
        mc.method_1483().method_4873(class_1109
            .method_4757(ModRegistry.UI_TICK.get(), 1.3f, 0.5f));
        mc.method_1483().method_4873(class_1109
            .method_4757(ModRegistry.TARGET_PING.get(), 1.0f, 0.55f));
    }

    public static void onRenderLevel(RenderLevelStageEvent event) {
        // record the world projection scale for the drone view
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            // Only the AFTER_ENTITIES stage records these two projection terms; the render calls
            // below run for every stage.
            Matrix4f pm = event.getProjectionMatrix();
            DroneManager.projWorld00 = pm.m00();
            DroneManager.projWorld11 = pm.m11();
        }
        DroneManager.onRender(event);
        TracerManager.onRender(event);
        MuzzleFx.render(event);
        LaserFx.render(event);
    }

    /** Hide the name tag of players holding a pistol. */
    public static boolean hideNameTag(class_1297 e) {
        return e instanceof class_1657 pl && DeimosHud.holdsPistol(pl);
    }

    public static void onPlayerPre(class_1007 renderer, class_742 entity) {
        // The flags set here are all cleared in onPlayerPost, so the two calls must bracket each
        // player render.
        class_591<class_742> m = renderer.method_4038();
        // hide the arm parts during the drone arm raise
        if (DroneManager.armRaise(entity.method_5628(), System.currentTimeMillis()) > 0) {
            m.field_27433.field_38456 = true; m.field_3484.field_38456 = true;
        }
        if (PistolAnim.takeover(entity) && DeimosHud.holdsPistol(entity)) {
            m.field_27433.field_38456 = true; m.field_3484.field_38456 = true;
            m.field_3401.field_38456 = true;  m.field_3486.field_38456 = true;
        }
    }

    public static void onPlayerPost(class_1007 renderer) {
        class_591<class_742> m = renderer.method_4038();
        // Clears all four flags whether or not onPlayerPre set them.
        m.field_27433.field_38456 = false; m.field_3484.field_38456 = false;
        m.field_3401.field_38456 = false; m.field_3486.field_38456 = false;
    }

    public static void onLogout() {
        ClientState.clear();
        DroneManager.clear();
        TracerManager.clear();
        DeimosHud.aim = 0f;
        // Runs after aim is zeroed, so the saved view-bobbing setting is put back before the next
        // session.
        steadyAim(class_310.method_1551(), false);
        deployKeyLatched = false;
        aimSent = false;
        pendingKick = 0f;
        PistolAnim.clear();
        OperatorPanel.reset();
        MuzzleFx.clear();
    }

}
