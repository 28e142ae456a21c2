package com.torvotia.client;

import com.torvotia.ClientState;
import com.torvotia.TorvoTia;
import com.torvotia.MarkEventPayload;
import com.torvotia.ModRegistry;
import com.torvotia.SyncPayload;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Drone system:
 *  - manages the flight phases (held on the hand → rise after release → arc onto the target head → orbit),
 *  - renders each drone's red laser wake trail and lamp glows in world space,
 *  - plays the deploy / release / whistle sounds and the hunt chatter + radio for every drone on the field,
 *  - drives the looping hunt hum.
 */
public final class DroneManager {

    public static final class_2960 TEX = new class_2960("deimos", "textures/entity/drone.png");

    // visual tuning
    // World scale applied AFTER the orientation (so it scales the drone around its own pivot).
    public  static final float WORLD_SCALE  = 0.42F;
    public  static final float HAND_FACTOR  = 0.70F;            // hand size = WORLD_SCALE * HAND_FACTOR
    /**
     * 0.294 equals WORLD_SCALE * HAND_FACTOR (0.42 * 0.70). It is a literal, so it must be updated
     * by hand if either factor changes.
     */
    public  static final float HAND_SCALE   = 0.294F;
    private static final long  RISE_MS = 500L;                    // rise out of the hand after release
    
    public static final int BLACK = 0x242424;

    // flight tuning
    private static final double CRUISE = 26.0;
    private static final long   ARRIVE_MS = 3250L;                // target flight time: release → target
    private static final long TRAIL_MS  = 1100L;                  // laser trail fades over this time
    private static final long LOWER_MS = 450L;                   // arm lowers / forward tilt ramps in after release
    private static final double ORBIT_R   = 0.8;              // orbit radius around the head (blocks)

    
    private static final long   LEAVE_MS = 1250L;               // despawn: rise up + shrink (then removed)
    
    private static final float HAND_YAW = 0.35F;               // heading offset while held on the hand

    private static DroneModel model;


    /** First-person arm mount offsets. */
    public static final float ARM_X = 1.50F;
    public static final float ARM_Z = 0.50F;
    
    
    /** Last first-person hand position in view space, and when it was recorded. */
    private static volatile Vector3f handView = null;
    private static volatile long handViewMs = 0L; 
    
    
    
    // last drawn held drone world pos per owner
    private static final Map<Integer, class_243> HAND_WORLD = new HashMap<>();
    private static final Map<Integer, Long> HAND_WORLD_MS = new HashMap<>();
    public static void noteHandWorld(int ownerId, class_243 pos) { HAND_WORLD.put(ownerId, pos); HAND_WORLD_MS.put(ownerId, System.currentTimeMillis()); }

    public static void noteHandView(float x, float y, float z) {
        handView = new Vector3f(x, y, z);
        handViewMs = System.currentTimeMillis();
    }

    /** World and hand field of view (fallback) + projection scale terms from the last render. */
    public static volatile float fovWorld = 70F, fovHand = 70F;
    public static volatile float projHand00, projHand11, projWorld00, projWorld11;
    /** Muzzle position in view space. */
    public static volatile Vector3f muzzleView = null; public static volatile long muzzleViewMs = 0L;
    public static volatile Vector3f laserView;
    
    private static HuntHumSound hum;
    /** Convert a view-space vector (-z forward) into WORLD space via the camera basis only. */
    public static class_243 viewToWorld(class_4184 cam, Vector3f v) {
        // The second camera vector is the left axis (as named in fpFallback), so it is negated to
        // get "right".
        Vector3f lk = cam.method_19335(), lf = cam.method_35689(), up = cam.method_19336();
        double rx = v.x, ry = v.y, rz = -v.z;   // view.x right, view.y up, -z -> forward
        return cam.method_19326().method_1031(
            -lf.x() * rx + up.x() * ry + lk.x() * rz,
            -lf.y() * rx + up.y() * ry + lk.y() * rz,
            -lf.z() * rx + up.z() * ry + lk.z() * rz);
    }
    public static class_243 viewDirToWorld(class_4184 cam, Vector3f v) {
        // Subtracting the camera position leaves a world-space direction with no offset.
        return viewToWorld(cam, v).method_1020(cam.method_19326());
    }
    /** Records the scale terms of the current (hand) projection matrix. */
    public static void noteHandProjection() {
        Matrix4f p = RenderSystem.getProjectionMatrix();
        projHand00 = p.m00(); projHand11 = p.m11();
    }

    
    /** Camera-space point (forward = +z) to WORLD, rescaling x/y from the hand projection to the world projection. */
    public static class_243 camToWorld(class_4184 cam, Vector3f cc) {
        double kx, ky;
        // Both projections must have positive scale terms, otherwise the FOV ratio is used
        // instead. Example: a world FOV of 90 and a hand FOV of 70 give tan 45 / tan 35, about
        // 1.43. Equal FOVs give 1.
        if (projHand00 > 0 && projWorld00 > 0 && projHand11 > 0 && projWorld11 > 0) { kx = projHand00/projWorld00; ky = projHand11/projWorld11; }
        else { kx = ky = Math.tan(Math.toRadians(fovWorld)*0.5) / Math.tan(Math.toRadians(fovHand)*0.5); }
        Vector3f lk = cam.method_19335(), lf = cam.method_35689(), up = cam.method_19336();
        double rx = cc.x * kx, ry = cc.y * ky, zz = cc.z;
        return cam.method_19326().method_1031(-lf.x()*rx + up.x()*ry + lk.x()*zz,
                -lf.y()*rx + up.y()*ry + lk.y()*zz,
                -lf.z()*rx + up.z()*ry + lk.z()*zz);
    }
    /** Hand view-space point to WORLD. */
    public static class_243 handViewToWorld(class_4184 cam, Vector3f hv) {
        return camToWorld(cam, handViewToCam(cam, hv));
    }
    /** Hand view space to camera space (forward = +z). */
    public static Vector3f handViewToCam(class_4184 cam, Vector3f hv) {
        return new Vector3f(hv.x, hv.y, -hv.z);
    }
    public static volatile Vector3f laserDirView = new Vector3f(0.0F, 0.0F, -0.5F); public static volatile long laserViewMs;
    
    private static double ease(double t) {                           // smoothstep 0..1
        // Input is clamped first. For example, ease(0.25) = 0.15625 and ease(0.5) = 0.5.
        t = class_3532.method_15350(t, 0.0, 1.0); return t * t * (3 - 2 * t);
    }

    private static final class Drone {
        int ownerId;                    // owner entity
        int targetId;                   // entity tracked while flying
        long startMs;                   // deploy started — drives arm raise, hover and charge
        boolean released;               // false = held in the hand, true = in flight
        long releaseMs;                 // when released — for the rise / arc animation timing
        class_243 releaseFrom;          // where the rise after release starts
        boolean ending;                 // dismissed while airborne → rise + shrink, then despawn
        long endMs;                     // when the end animation started
        boolean spoke;                  // chatter line played for this launch
        long huntMs;                    // launch time (delayed line + tethered radio)
        int lineIdx;                    // which chatter line (0..4) this launch uses
        class_1113 takeoffSound;        // tracked so the take-off sound can be stopped early
        class_243 endFrom = class_243.field_1353;       // position when the end started
        class_243 head;                 // target head
        boolean held;                   // parked in place by a hold event
        class_243 holdAt;               // where to hold
        long flyMin = 1400;             // flight time after a re-target
        boolean reflown;                // re-dispatched onto a new target → flies for flyMin
        class_243 ownerPos;             // fallback owner position (long-range launch)
        class_243 farPos;               // server-sent target position
        class_243 chase;                // where the next fly-in starts from
        class_243 flyStart;             // chase point at launch → fly-in lerp from here
        class_243 riseVec;              // lift vector after release (along the look in first person)
        long flyDur;                    // arc duration, fixed at first head
        long chaseMs;                   // first head sighting — anchors the arc start
        long frameMs;                   // previous render frame (heading smoothing dt)
        class_243 lastPos;              // last rendered pos (trail seeding)
        float yaw, scale = HAND_FACTOR; // smoothed heading; render scale (shrinks on exit)
        final ArrayDeque<TrailPt> trail = new ArrayDeque<>();
    }
    private static final class TrailPt { final class_243 pos; final long ms;
        TrailPt(class_243 p, long m) { pos = p; ms = m; } }

    private static final Map<Integer, Drone> DRONES = new HashMap<>();

    public static DroneModel model() {
        if (model == null) model = new DroneModel();
        return model;
    }

    public static void clear() {
        if (hum != null) { hum.fadeOut(); hum = null; }
        DRONES.clear();
        ClientState.EVENTS.clear();
    }

    /** This client cancelled ITS OWN deployment — cut its takeoff sound locally without waiting for the
     *  server stop packet. Only pre-release drones; a released drone waits for the stop packet. */
    public static void cancelLocal(int ownerId) {
        Drone d = DRONES.get(ownerId);
        // Released drones are never removed here.
        if (d == null || d.released) return;
        stopTakeoff(d);
        DRONES.remove(ownerId);
    }

    /** Stop the takeoff sound (cancel / re-deploy / dismiss while held). */
    private static void stopTakeoff(Drone d) {
        // The field is nulled, so a second stop is a no-op.
        if (d.takeoffSound != null) { class_310.method_1551().method_1483().method_4870(d.takeoffSound); d.takeoffSound = null; }
    }

    /** Hover height over the hand while held: eases from 0.03 up to 0.29 with a small wobble; 0 otherwise. */
    public static float hover(int entityId, long now) {
        Drone d = DRONES.get(entityId);
        if (d == null || d.released || d.ending) return 0f;
        double t = (now - d.startMs) / 1000.0;
        // k is 0 until 0.3 s and reaches 1 at 1.7 s, where the hover settles near 0.29 with a
        // wobble of up to 0.02.
        double k = ease((t - 0.30) / 1.40);   // gentle then accelerating
        return (float)(0.03 + 0.26 * k + 0.02 * k * Math.sin(t * 9));
    }

    /** Arm raise (0→1 over 300ms on deploy), then descent (1→0 over 450ms on release). */
    public static float armRaise(int entityId, long now) {
        Drone d = DRONES.get(entityId);
        if (d == null) return 0f;
        if (!d.released) {
            if (d.ending) return 0f;             // retracted mid-deploy → arm back down
            return (float) ease((now - d.startMs) / 300.0);
        }
        double t = now - d.releaseMs;
        // If the release time is ahead of now, the arm stays fully raised.
        if (t < 0) return 1f;
        return (float)(1.0 - ease(t / LOWER_MS));  // arm comes back down post-release
    }

    /** True while the drone sits on the owner's hand. */
    public static boolean isOnHand(int entityId, long now) {
        Drone d = DRONES.get(entityId); return d != null && !d.released && !d.ending;
    }

    // ------------------------------------------------------------------ tick

    public static void tick() {
        class_310 mc = class_310.method_1551();
        // Without a world or player, all drones and queued events are dropped.
        if (mc.field_1687 == null || mc.field_1724 == null) { DRONES.clear(); ClientState.EVENTS.clear(); return; }
        long now = System.currentTimeMillis();
        int me = mc.field_1724.method_5628();

        MarkEventPayload e;
        while ((e = ClientState.EVENTS.poll()) != null) {
            // hold: park the flying drone where it is
            if (e.launch() && e.variant() == 200) {
                Drone hd = DRONES.get(e.ownerId());
                if (hd != null && hd.released && !hd.held) { hd.held = true; hd.holdAt = hd.lastPos; }
                continue;
            }
            // Variant 201 is a re-target. It clears the hold and zeroes chaseMs so the arc
            // re-anchors from the last drawn position.
            if (e.launch() && e.variant() == 201) {
                Drone rd = DRONES.get(e.ownerId());
                if (rd != null) {
                    if (e.hasPos()) rd.farPos = new class_243(e.tx(), e.ty() + 1.7, e.tz());
                    rd.held = false; rd.chase = rd.lastPos; rd.chaseMs = 0;          // re-target: fly-in re-anchors
                    rd.targetId = e.targetId();
                    rd.head = rd.farPos != null ? rd.farPos : rd.head;               // track the new target immediately
                    // flight time from the distance at 30 blocks/s, floored
                    double dd = (rd.lastPos != null && rd.head != null) ? rd.lastPos.method_1022(rd.head) : 0;
                    // Example: 60 blocks gives 2000 ms, while 20 blocks gives 667 ms, which is
                    // raised to the 1400 ms floor.
                    rd.flyMin = Math.max(1400, (long)(dd / 30.0 * 1000));
                    rd.reflown = true;
                }
                if (me == e.ownerId() || me == e.targetId())
                    mc.method_1483().method_4873(class_1109.method_4757(ModRegistry.SKULL_PING.get(), 1.0F, 1.0F));
                continue;
            }
            // Any event with a position keeps a known drone aimed at its live target.
            if (e.hasPos()) {
                // There is no continue here, so position-bearing events still fall through to the
                // launch and dismiss handling below.
                Drone fd = DRONES.get(e.ownerId());
                if (fd != null) {
                    fd.farPos = new class_243(e.tx(), e.ty() + 1.7, e.tz());
                    if (!Double.isNaN(e.ox())) fd.ownerPos = new class_243(e.ox(), e.oy() + 1.4, e.oz());
                }
            }
            // The order of these branches matters: variants from 100 up must be caught here before
            // the "variant >= 2" hunt branch below, which would otherwise also match them. Whistle
            // variants 100..102 pick sounds 0..2, and higher values clamp to 2.
            if (e.launch() && e.variant() >= 100) {
                // whistle: in-head for the owner, positional at the owner for everyone else
                int wi = class_3532.method_15340(e.variant() - 100, 0, 2);
                class_1297 owner = mc.field_1687.method_8469(e.ownerId());
                if (me == e.ownerId()) {   // own whistle: in-head cue
                    mc.method_1483().method_4873(class_1109.method_4757(ModRegistry.WHISTLES.get(wi).get(), 1.0F, 1.0F));
                } else if (owner != null) {
                    mc.method_1483().method_4873(new class_1109(
                        ModRegistry.WHISTLES.get(wi).get(),
                        class_3419.field_15248, 1.8F, 1.0F,
                        class_5819.method_43047(),
                        owner.method_23317(), owner.method_23318() + 1.5, owner.method_23321()));
                }
                continue;
            }
            if (e.launch() && e.variant() >= 2) {            // hunt launch
                Drone d = DRONES.get(e.ownerId());
                if (d != null) { d.huntMs = now; d.lineIdx = class_3532.method_15340(e.variant() - 2, 0, 4); }   // (re)roll this launch's voice line
                if (me == e.ownerId() || me == e.targetId())    // pings ONLY for you or your target
                    mc.method_1483().method_4873(class_1109.method_4757(ModRegistry.SKULL_PING.get(), 1.0F, 1.0F));
                continue;
            }
            // Variant 0 is a deploy. Any other launch reaching the else-if below (variants under 2
            // other than 0) is a release.
            if (e.launch() && e.variant() == 0) {
                // The old drone is removed and its sound stopped before the new one replaces it.
                Drone old = DRONES.remove(e.ownerId());         // RE-DEPLOY: close the old visual first
                if (old != null) stopTakeoff(old);
                Drone d = new Drone();
                d.ownerId = e.ownerId();
                d.targetId = e.targetId();
                d.startMs = now;
                DRONES.put(d.ownerId, d);
                class_1297 owner = mc.field_1687.method_8469(d.ownerId);
                double x = owner != null ? owner.method_23317() : mc.field_1724.method_23317();
                // The whoosh plays 1.2 above the owner's feet, or at the local player if the owner
                // is not loaded.
                double y = owner != null ? owner.method_23318() + 1.2 : mc.field_1724.method_23318();
                double z = owner != null ? owner.method_23321() : mc.field_1724.method_23321();
                // take-off whoosh — kept so it can be stopped early
                d.takeoffSound = new class_1109(
                    ModRegistry.DRONE_TAKEOFF.get(), class_3419.field_15250,
                    0.6F, 1.0F, class_5819.method_43047(), x, y, z);
                mc.method_1483().method_4873(d.takeoffSound);
                TorvoTia.LOGGER.info("[deimos] deploy started by entity {} -> whoosh", d.ownerId);
                // deploy gesture belongs to the LOCAL owner only — never start it off another player's sync.
                if (d.ownerId == me && ClientState.deployRequested) {
                    ClientState.deployRequested = false;
                    ClientState.deploying = true;
                    ClientState.deployStartMs = now;
                    ClientState.deployName = e.targetName();
                }
            } else if (e.launch()) {
                Drone d = DRONES.get(e.ownerId());
                // A release for an unknown drone creates one, so clients that missed the deploy
                // still see the flight.
                if (d == null) { d = new Drone(); d.ownerId = e.ownerId(); d.startMs = now; DRONES.put(d.ownerId, d); }
                d.targetId = e.targetId();
                if (e.hasPos()) {
                    d.farPos = new class_243(e.tx(), e.ty() + 1.7, e.tz());
                    if (!Double.isNaN(e.ox())) d.ownerPos = new class_243(e.ox(), e.oy() + 1.4, e.oz());
                }
                d.released = true;
                d.releaseMs = now;
                // RELEASE bass — flat for owner and target, positional at the owner for everyone else.
                if (me == d.ownerId || me == d.targetId) {
                    mc.method_1483().method_4873(class_1109.method_4757(ModRegistry.BASS_HIT.get(), 1.0F, 1.0F));
                } else {
                    class_1297 owner = mc.field_1687.method_8469(d.ownerId);
                    if (owner != null) mc.method_1483().method_4873(new class_1109(
                        ModRegistry.BASS_HIT.get(), class_3419.field_15250,
                        3.0F, 1.0F, class_5819.method_43047(),
                        owner.method_23317(), owner.method_23318() + 1.2, owner.method_23321()));
                }
                TorvoTia.LOGGER.info("[deimos] drone released by entity {} -> bass", d.ownerId);
                // local owner: the deploy gesture ends and the hunt starts
                if (d.ownerId == me) { ClientState.deploying = false; ClientState.huntActive = true; }
            } else {
                // Dismiss while HELD: remove instantly and stop its take-off sound
            	Drone d = DRONES.get(e.ownerId());
                if (d != null) {
                    // A drone already ending is left alone, so endMs is not restarted by a
                    // repeated dismiss.
                    if (!d.released) { stopTakeoff(d); DRONES.remove(e.ownerId()); }
                    else if (!d.ending) {
                        d.ending = true; d.endMs = now;                // AIRBORNE dismiss: rise + shrink, then despawn
                        // If the drone was never drawn, the end animation starts from the origin.
                        d.endFrom = d.lastPos != null ? d.lastPos : class_243.field_1353;
                    }
                }
                // local owner: deploy and hunt both end
                if (e.ownerId() == me) { ClientState.deploying = false; ClientState.huntActive = false; }
            }
        }

        // 0.5s after a hunt launch, play that launch's chatter line — flat for the owner, positional otherwise.
        for (Drone d : DRONES.values()) {
            // A huntMs of 0 means no hunt launch. The spoke flag limits the line to once per
            // drone.
            if (d.huntMs <= 0 || d.spoke || now - d.huntMs < TorvoTia.SPEECH_DELAY_MS) continue;
            d.spoke = true;
            class_1297 owner = mc.field_1687.method_8469(d.ownerId);
            if (me == d.ownerId) {  // flat, in-your-head voice
                mc.method_1483().method_4873(class_1109.method_4757(ModRegistry.SPEECH_CLEAN.get(d.lineIdx).get(), 1.0F, 1.0F));
            } else if (owner != null) {
                mc.method_1483().method_4873(new class_1109(
                    ModRegistry.SPEECH_CLEAN.get(d.lineIdx).get(),
                    class_3419.field_15248, 1.6F, 1.0F, class_5819.method_43047(),
                    owner.method_23317(), owner.method_23318() + 1.5, owner.method_23321()));
            }
            // radio copy for the target and for anyone within 8 blocks of the drone, following the drone.
            if (me != d.ownerId) {
            	class_243 at = d.lastPos;
                // 64 is 8 squared, matching the 8-block radius.
                boolean near = at != null && mc.field_1724.method_19538().method_1025(at) < 64.0;
                if (me == d.targetId || near) {
                    // The drone is looked up by owner each time, so the radio loses its position
                    // once the drone is removed.
                    final int key = d.ownerId;
                    mc.method_1483().method_4873(new RadioSound(
                        ModRegistry.RADIO_SPEECH.get(d.lineIdx).get(),
                        () -> { Drone dd = DRONES.get(key); return dd != null ? dd.lastPos : null; }, false));
                }
            }
            TorvoTia.LOGGER.info("[deimos] voice line {} (me={}, owner={}, target={})",
                d.lineIdx, me, d.ownerId, d.targetId);
        }
        // hunt hum — looping while any mark is present; fadeOut() when they clear so it never hard-cuts.
        boolean hunting = !ClientState.marks.isEmpty();
        if (hunting && (hum == null || hum.method_4793())) {
            hum = new HuntHumSound(ModRegistry.HUNT_HUM.get());
            mc.method_1483().method_4873(hum);
        } else if (!hunting && hum != null) {
            hum.fadeOut();
            hum = null;
        }
    }

    // ------------------------------------------------------------------ render

    public static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null || DRONES.isEmpty()) return;

        long now = System.currentTimeMillis();
        class_4587 ps = event.getPoseStack();
        class_4184 cam = event.getCamera();
        class_243 c = cam.method_19326();
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        class_4597.class_4598 buf = mc.method_22940().method_23000();

        // An explicit iterator allows finished drones to be removed mid-loop.
        Iterator<Drone> it = DRONES.values().iterator();
        while (it.hasNext()) {
            Drone d = it.next();
            // Removal waits LEAVE_MS + 1200 = 2450 ms. The model is hidden at 1250 ms, no trail
            // points are added after that, and the last one fades out after TRAIL_MS, by about
            // 2350 ms. The trail can finish before the drone is dropped.
            if (d.ending && now - d.endMs > LEAVE_MS + 1200) { it.remove(); continue; }   // removed only here
            boolean visible = !d.ending || (now - d.endMs < LEAVE_MS);   // whole model hidden during the trail-only window
            class_1297 owner = mc.field_1687.method_8469(d.ownerId);
            class_243 pos = update(d, mc, owner, cam, pt, now);   // ALWAYS advance state

            // heading — smoothed turn toward the horizontal motion, only while flying.
            if (d.lastPos != null) {
                class_243 v = pos.method_1020(d.lastPos);
                // The squared horizontal step must exceed 2e-5 (about 0.0045 blocks per frame)
                // before the heading turns, so near-still drones do not spin.
                if (d.released && v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350 > 2e-5) {
                    float want = (float) Math.atan2(-v.field_1352, -v.field_1350), diff = want - d.yaw;
                    while (diff > Math.PI) diff -= (float) (2 * Math.PI);
                    while (diff < -Math.PI) diff += (float) (2 * Math.PI);
                    // The first frame assumes 16 ms, and dt is capped at 0.1 s so a stall cannot
                    // overshoot the turn.
                    float fdt = d.frameMs == 0 ? 0.016f : Math.min(0.1f, (now - d.frameMs) / 1000f);
                    // The exponential factor keeps the turn rate frame-rate independent. At 60
                    // fps, about 10.6% of the remaining angle is closed each frame.
                    d.yaw += diff * (1f - (float) Math.exp(-fdt * 7.0));
                }
            }
            // lastPos is recorded even for drones still on the hand, so a release starts from the
            // spot where the drone was last drawn.
            d.lastPos = pos; d.frameMs = now;

            
            boolean onHand = !d.released && !d.ending;
            if (onHand) continue;          // the in-world pass only draws drones off the hand
            // record the spot for the wake trail
            if (visible) {
                TrailPt last = d.trail.peekLast();
                // The threshold is a squared distance, so points are spaced about 0.063 blocks
                // apart.
                if (last == null || last.pos.method_1025(pos) > 0.004) d.trail.addLast(new TrailPt(pos, now));
            }
            while (!d.trail.isEmpty() && now - d.trail.peekFirst().ms > TRAIL_MS) d.trail.pollFirst();
            while (d.trail.size() > 300) d.trail.pollFirst();   // hard leash against runaway growth

                if (visible) {
                    ps.method_22903();
                    ps.method_22904(pos.field_1352 - c.field_1352, pos.field_1351 - c.field_1351, pos.field_1350 - c.field_1350);
                    ps.method_22907(class_7833.field_40716.rotation(d.yaw));
                    float tilt = d.released ? class_3532.method_15363((now - d.releaseMs) / (float) LOWER_MS, 0f, 1f) : 0f;
                    ps.method_22907(class_7833.field_40714.rotation((float)(0.18 + 0.05 * Math.sin(now * 0.008)) * tilt));   // forward lean, only once released
                    float sc = WORLD_SCALE * d.scale;
                    ps.method_22905(sc, sc, sc);
                    float fade = d.ending ? 1f - (float) class_3532.method_15350((now - d.endMs) / (double) LEAVE_MS, 0, 1) : 1f;
                    fade *= fade;
                    // translucent while fading out, cutout otherwise; BLACK tint
                    class_4588 vc = buf.getBuffer(d.ending ? class_1921.method_23580(TEX) : class_1921.method_23578(TEX));
                    // The fade sits in the top byte as alpha, with the BLACK RGB below it. Because
                    // fade is squared, halfway through the exit gives 0.25, or alpha 63.
                    // The spin wraps at 20 pi, whole turns of rotor and tail, so the float keeps its precision.
                    model().render(ps, vc, 15728880, class_4608.field_21444, (class_3532.method_15340((int)(fade * 255), 0, 255) << 24) | BLACK, (float) (now * 0.045 % (Math.PI * 20)));
                    ps.method_22909();
                }

                // laser trail RIBBON (world space)
                ps.method_22903();
                // Trail points are absolute world positions, so only the camera offset is applied,
                // with no yaw or scale.
                ps.method_22904(-c.field_1352, -c.field_1351, -c.field_1350);
                Matrix4f m = ps.method_23760().method_23761();
                class_4588 lc = buf.getBuffer(GlowType.GLOW);
                drawTrail(lc, m, d, now);
                // lamp glows while the model is visible, fading with it on exit
                if (visible) {
                    float sc = WORLD_SCALE * d.scale;
                    double cs = Math.cos(d.yaw), sn = Math.sin(d.yaw);
                    for (int sx = -1; sx <= 1; sx += 2) {   // left / right lamp (model space)
                        double lx = 0.064 * sx * sc, ly = -0.046 * sc, lz = -0.178 * sc;
                        // These are the same model-space lamp offsets as in lampGlow, scaled and
                        // then turned by yaw about the vertical axis.
                        class_243 lp = pos.method_1031(lx * cs + lz * sn, ly, -lx * sn + lz * cs);
                        glow(lc, m, lp, 0.035 * d.scale,
                            (int)(170 * (d.ending ? Math.pow(1.0 - class_3532.method_15350((now - d.endMs) / (double) LEAVE_MS, 0.0, 1.0), 2) : 1.0)));
                    }
                }
                ps.method_22909();
        }
        // All drones' batched geometry is flushed once, after the loop.
        buf.method_22993();
    }

    /**
     * Advances the drone one frame along its route and returns its world position — call every frame to
     * keep state continuous (even hidden). Order: end rise → on the hand → hold in place → rise after
     * release → hover until a head is known → arc onto the head, easing into an orbit.
     */
    private static class_243 update(Drone d, class_310 mc, class_1297 owner, class_4184 cam, float pt, long now) {
        // A negative targetId means no target to look up.
        class_1297 target = d.targetId >= 0 ? mc.field_1687.method_8469(d.targetId) : null;
        if (target != null) {
            d.head = target.method_30950(pt).method_1031(0.0, target.method_5751() + 0.1, 0.0);
        } else if (d.targetId >= 0) {
            // target not loaded here: use the synced marks / server position
            for (SyncPayload.Entry en : ClientState.marks) {
                class_1657 tp = mc.field_1687.method_18470(en.id());
                if (tp != null && tp.method_5628() == d.targetId) d.head = tp.method_19538().method_1031(0.0, 1.7, 0.0);
            }
            // A server-sent position overrides any head found in the marks.
            if (d.farPos != null) d.head = d.farPos;
            // As a last resort, the first mark is used, and only once the drone is in flight.
            if (d.head == null && !ClientState.marks.isEmpty() && d.released) {
                SyncPayload.Entry en = ClientState.marks.get(0);
                d.head = new class_243(en.x(), en.y() + 1.7, en.z());
            }
        }
        // Ending is checked before hold and hand, so a dismiss overrides both. Scale shrinks from
        // 1.0 to 0.2, and the k*k*7 rise reaches 7 blocks at LEAVE_MS.
        if (d.ending) {                 // rise + shrink
            double k = class_3532.method_15350((now - d.endMs) / (double) LEAVE_MS, 0.0, 1.0);
            d.scale = (float)(1.0 - 0.8 * k);
            return d.endFrom.method_1031(0.0, k * k * 7.0, 0.0);
        }
        // With the owner unloaded, a held drone freezes at its last spot. A released drone keeps
        // flying only if a server owner position exists. It falls back to the origin if it was
        // never drawn.
        if (owner == null && (!d.released || d.ownerPos == null)) {
            return d.lastPos != null ? d.lastPos : class_243.field_1353;
        }
        if (d.held && d.holdAt != null) {
            d.scale = 1.0F;
            return d.holdAt.method_1031(0.0, Math.sin(now * 0.003) * 0.08, 0.0);
        }
        if (!d.released) {              // on the hand: face where the owner faces
            d.scale = HAND_FACTOR;
            class_243 fwd;
            if (owner == mc.field_1724 && mc.field_1690.method_31044().method_31034()) {
                Vector3f lv = cam.method_19335();
                fwd = new class_243(lv.x(), 0.0, lv.z());
            } else {
                float by = owner instanceof class_1309 le
                    ? class_3532.method_17821(pt, le.field_6220, le.field_6283) : owner.method_5705(pt);
                fwd = new class_243(-class_3532.method_15374(by * 0.017453292F), 0.0, class_3532.method_15362(by * 0.017453292F));
            }
            // The heading is kept when the flattened look is near zero (looking straight up or
            // down). HAND_YAW adds 0.35 rad.
            if (fwd.method_1027() > 1e-6) d.yaw = (float) Math.atan2(-fwd.field_1352, -fwd.field_1350) + HAND_YAW;
            return handPos(owner, cam, pt, (now - d.startMs) / 1000.0);
        }
        if (d.releaseFrom == null) {
            // The rise start is fixed once. The priority is the last drawn spot, then the hand
            // pose at t = 1 s, then the server owner position.
            d.releaseFrom = d.lastPos != null ? d.lastPos : owner != null ? handPos(owner, cam, pt, 1.0) : d.ownerPos;
            // first person: a start point far from the eye snaps to the fallback spot
            if (owner == mc.field_1724 && mc.field_1690.method_31044().method_31034()
                    && d.releaseFrom.method_1025(cam.method_19326()) > 6.25) {
                d.releaseFrom = fpFallback(cam, owner.method_5628());
            }
        }
        double t = (now - d.releaseMs) / 1000.0;
        double rise = RISE_MS / 1000.0;
        // The rise vector is fixed at release. In first person it is 1.5 blocks along the look
        // plus 0.25 up, and in other views it is 0.9 straight up.
        if (d.riseVec == null) {
            if (owner == mc.field_1724 && mc.field_1690.method_31044().method_31034()) {
                Vector3f lk = cam.method_19335();
                d.riseVec = new class_243(lk.x() * 1.5, lk.y() * 1.5 + 0.25, lk.z() * 1.5);
            } else {
                d.riseVec = new class_243(0.0, 0.9, 0.0);
            }
        }
        class_243 liftTop = d.releaseFrom.method_1019(d.riseVec);
        if (t < rise) {                 // ease-out rise, growing from hand size to full size
            double s = t / rise;
            double e = 1.0 - Math.pow(1.0 - s, 3.0);
            // The scale goes from 0.7 (the hand factor) to 1.0 with an ease-out cubic. Halfway
            // through the rise, e = 0.875 and scale is about 0.96.
            d.scale = (float)(HAND_FACTOR + 0.3F * e);
            return d.releaseFrom.method_35590(liftTop, e);
        }
        d.scale = 1.0F;
        if (d.head == null) {           // no target known yet: bob above the lift point
            class_243 hover = liftTop.method_1031(0.0, Math.sin(t * 3.0) * 0.1, 0.0);
            // The hover point is kept so the arc later starts where the drone actually is.
            d.chase = hover;
            return hover;
        }
        // A chaseMs of 0 means the arc is not anchored yet, and a re-target resets it. flyDur is
        // the time left until ARRIVE_MS, floored at 1400 ms. If the head is first seen 1000 ms
        // after release, the arc takes 2250 ms. If it is first seen at 2500 ms, the 750 ms left is
        // raised to 1400.
        if (d.chaseMs == 0) {
            d.flyStart = d.chase != null ? d.chase : liftTop;
            d.chaseMs = now;
            d.flyDur = d.reflown ? d.flyMin : Math.max(1400L, d.releaseMs + ARRIVE_MS - now);
        }
        // flyDur is at least 1400 ms on both paths (flyMin is floored the same way), so this
        // division never sees zero.
        double s = class_3532.method_15350((double)(now - d.chaseMs) / d.flyDur, 0.0, 1.0);
        double e = s * s * (3.0 - 2.0 * s);
        class_243 base = d.flyStart.method_35590(d.head, e);
        // orbit blends in over the last 45% of the arc
        double w = class_3532.method_15350((s - 0.55) / 0.45, 0.0, 1.0);
        w = w * w * (3.0 - 2.0 * w);
        // The orbit is built around the origin and then added to the moving base point, so it
        // follows the head. Its phase runs from releaseMs, so a re-target does not make it jump.
        // At 0.006 rad/ms, one loop takes about 1047 ms.
        class_243 off = orbitPos(class_243.field_1353, now - d.releaseMs).method_1021(w);
        // The sin(PI*s) lift is 0 at both ends of the arc and peaks at 0.8 blocks halfway.
        return base.method_1019(off).method_1031(0.0, Math.sin(Math.PI * s) * 0.8, 0.0);
    }

    /** Orbit point around {@code head}: steady ring with a small vertical wave. */
    private static class_243 orbitPos(class_243 head, long elapsedMs) {
        double a = elapsedMs * 0.006;
        return head.method_1031(Math.cos(a) * ORBIT_R, 0.10 * Math.sin(a * 2), Math.sin(a) * ORBIT_R);
    }

    /** Where the drone sits while held: first person uses the live hand pose (or a fallback spot),
     *  other camera modes / other players use {@link #handPosOther}. */
    private static class_243 handPos(class_1297 owner, class_4184 cam, float pt, double t) {
        class_310 mc = class_310.method_1551();
        final long nowMs = System.currentTimeMillis();
        if (owner == mc.field_1724 && mc.field_1690.method_31044().method_31034()) {
            Vector3f hv = handView;
            // Hand data older than 250 ms counts as stale.
            if (hv != null && nowMs - handViewMs < 250) return handViewToWorld(cam, hv);
            // stale hand data fallback
            return fpFallback(cam, owner.method_5628());
        }
        return handPosOther(owner, pt, t);
    }

    /** First-person fallback position: eye + view offsets + hover, used when hand data is stale. */
    private static class_243 fpFallback(class_4184 cam, int ownerId) {
        Vector3f look = cam.method_19335(), left = cam.method_35689(), up = cam.method_19336();
        // The offset is -0.12 plus the hover, and hover is 0 once the drone is released or ending.
        double h = -0.12 + hover(ownerId, System.currentTimeMillis());
        return cam.method_19326()
                .method_1031(look.x() * 0.75, look.y() * 0.75, look.z() * 0.75)
                .method_1031(left.x() * 0.28, left.y() * 0.28, left.z() * 0.28)
                .method_1031(up.x() * h, up.y() * h, up.z() * h);
    }

    /** Non-local owner (third-person / other players): hold near the drawn hand position. */
    private static class_243 handPosOther(class_1297 owner, float pt, double t) {
        final long nowMs = System.currentTimeMillis();
        class_243 drawn = HAND_WORLD.get(owner.method_5628());
        Long drawnMs = HAND_WORLD_MS.get(owner.method_5628());
        // The same 250 ms freshness rule applies to the drawn hand position recorded by
        // noteHandWorld.
        if (drawn != null && drawnMs != null && nowMs - drawnMs < 250) return drawn;
        return palm(owner, pt, t).method_1031(0, 0.12 + hover(owner.method_5628(), nowMs), 0);
    }

    /** Where the owner's raised palm is: the arm swings up over 0.3s from the shoulder. */
    private static class_243 palm(class_1297 e, float pt, double t) {
        // The arm eases up over 0.3 s, reaching 1.5 rad of pitch and 0.5 rad sideways.
        double r  = t >= 0.3 ? 1.0 : ease(t / 0.3);
        double th = 1.5 * r, ar = 0.5 * r;      // arm pitch and sideways angle
        float yawDeg = e instanceof class_1309 le
            ? class_3532.method_17821(pt, le.field_6220, le.field_6283) : e.method_5705(pt);
        float yaw = yawDeg * 0.017453292F;
        class_243 fwd   = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
        class_243 left  = new class_243(class_3532.method_15362(yaw), 0, class_3532.method_15374(yaw));
        // The shoulder is 1.38 above the feet and 0.31 to the left. The arm length is 0.78.
        class_243 shoulder = e.method_30950(pt).method_1031(0, 1.38, 0).method_1019(left.method_1021(0.31));
        class_243 dir = fwd.method_1021(Math.cos(ar) * Math.sin(th))   // forward
            .method_1019(left.method_1021(Math.sin(ar))).method_1031(0, -Math.cos(ar) * Math.cos(th), 0);
        return shoulder.method_1019(dir.method_1021(0.78));
    }

    

    /** Fading laser wake trail: three layered ribbons (wide red halo → thin white-red core). */
    private static void drawTrail(class_4588 vc, Matrix4f m, Drone d, long now) {
        if (d.trail.size() < 2) return;
        List<TrailPt> pts = new ArrayList<>(d.trail);
        double[] widths = {0.16, 0.07, 0.025};        // halo / mid / near-white core
        int[] alphas    = {40, 110, 235};
        int[][] cols    = {{255, 20, 30}, {255, 35, 45}, {255, 110, 110}};   // red → white-red core
        for (int layer = 0; layer < 3; layer++) {
            for (int i = 0; i < pts.size() - 1; i++) {
                TrailPt p0 = pts.get(i), p1 = pts.get(i + 1);
                class_243 dir = p1.pos.method_1020(p0.pos);
                double len = dir.method_1033();
                // Segments longer than 1.5 blocks are treated as jumps and left out rather than
                // drawn as a streak.
                if (len < 1e-4 || len > 1.5) continue;   // skip degenerate / long gap
                dir = dir.method_1021(1.0 / len);
                class_243 s = dir.method_1036(new class_243(0, 1, 0));
                // When the segment is vertical, the cross product with up collapses, so the X axis
                // is used instead.
                s = s.method_1027() < 1e-4 ? new class_243(1, 0, 0) : s.method_1029();
                // A second ribbon perpendicular to the first makes a cross section, so the trail
                // reads from any angle.
                class_243 v  = s.method_1036(dir).method_1029();
                double f0 = 1.0 - class_3532.method_15350((now - p0.ms) / (double) TRAIL_MS, 0.0, 1.0);
                double f1 = 1.0 - class_3532.method_15350((now - p1.ms) / (double) TRAIL_MS, 0.0, 1.0);
                // Width shrinks to 25% at full fade while alpha falls to 0.
                double w0 = widths[layer] * (0.25 + 0.75 * f0);                              // ribbon narrows as it fades
                double w1 = widths[layer] * (0.25 + 0.75 * f1);
                int a0 = (int)(alphas[layer] * f0);
                int a1 = (int)(alphas[layer] * f1);
                int[] col = cols[layer];
                quad(vc, m, p0.pos, p1.pos, s, w0, w1, col, a0, a1);
                quad(vc, m, p0.pos, p1.pos, v, w0, w1, col, a0, a1);
            }
        }
    }

    /** One ribbon quad between two points (perp axis + width), two-sided (double-wound) to dodge culling. */
    private static void quad(class_4588 vc, Matrix4f m, class_243 a, class_243 b,
                             class_243 side, double wa, double wb, int[] col, int aa, int ab) {
        class_243 a1 = a.method_1019(side.method_1021(wa)), a2 = a.method_1020(side.method_1021(wa));
        class_243 b1 = b.method_1019(side.method_1021(wb)), b2 = b.method_1020(side.method_1021(wb));
        vert(vc, m, a1, col, aa); vert(vc, m, a2, col, aa); vert(vc, m, b2, col, ab); vert(vc, m, b1, col, ab);
        vert(vc, m, b1, col, ab); vert(vc, m, b2, col, ab); vert(vc, m, a2, col, aa); vert(vc, m, a1, col, aa);
    }

    /** 0→1 lamp charge: while held it eases in between 40% and 100% of an 1800ms hold;
     *  1 once released or ending. */
    private static final double CHARGE_MS = 1800.0;
    public static float charge(int entityId, long now) {
        Drone d = DRONES.get(entityId);
        if (d == null) return 0f;
        if (d.released || d.ending) return 1f;
        final double LAMP_FRAC = 0.40;
        // Charge stays 0 until 720 ms and reaches 1 at 1800 ms. At 1260 ms, k is 0.5 and the
        // smoothstep is also 0.5.
        double k = class_3532.method_15350((now - d.startMs - LAMP_FRAC * CHARGE_MS) / ((1.0 - LAMP_FRAC) * CHARGE_MS), 0.0, 1.0);
        return (float)(k * k * (3 - 2 * k));
    }

    /** Glow lamp quads on the left/right lamps (model space) — charge-gated. */
    static void lampGlow(class_4588 vc, Matrix4f m, float charge) {
        if (charge <= 0.01f) return;
        for (int sx = -1; sx <= 1; sx += 2)
            glow(vc, m, new class_243(0.064 * sx, -0.046, -0.178),
                0.08333333593512347, (int)(170 * charge * charge));
    }

    /** An omnidirectional glow centered at {@code p}: three axis-aligned, two-sided quads (a 3D
     *  cross), each drawn as a wide dim quad ({@code r*2.2}) plus a bright inner one ({@code r}). */
    private static void glow(class_4588 vc, Matrix4f m, class_243 p, double r, int alpha) {
        int[] col = {255, 60, 70};
        double[] radii = {r * 2.2, r};
        // The wide outer quad is drawn at a quarter of the alpha.
        int[] al  = {alpha / 4, alpha};
        class_243[][] axes = {   // (u, w) basis per quad plane
            {new class_243(1, 0, 0), new class_243(0, 1, 0)},
            {new class_243(1, 0, 0), new class_243(0, 0, 1)},
            {new class_243(0, 1, 0), new class_243(0, 0, 1)}};
        for (int k = 0; k < 2; k++) {
            double rr = radii[k];
            for (class_243[] ax : axes) {
                class_243 u = ax[0].method_1021(rr), w = ax[1].method_1021(rr);   // ax basis scaled per ring
                class_243 c1 = p.method_1019(u).method_1019(w), c2 = p.method_1020(u).method_1019(w),
                    c3 = p.method_1020(u).method_1020(w), c4 = p.method_1019(u).method_1020(w);   // p ± u ± w
                vert(vc, m, c1, col, al[k]); vert(vc, m, c2, col, al[k]); vert(vc, m, c3, col, al[k]); vert(vc, m, c4, col, al[k]);
                vert(vc, m, c4, col, al[k]); vert(vc, m, c3, col, al[k]); vert(vc, m, c2, col, al[k]); vert(vc, m, c1, col, al[k]); // reverse = two-sided
            }
        }
    }

    private static void vert(class_4588 vc, Matrix4f m, class_243 p, int[] col, int a) {
        // Alpha is clamped to 0..255 before it reaches the vertex.
        Vtx.pc(vc, m, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350, col[0], col[1], col[2], class_3532.method_15340(a, 0, 255));
    }

    private DroneManager() {}
}
