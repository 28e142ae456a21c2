package com.torvotia.client;

import com.torvotia.ClientState;
import com.torvotia.ModRegistry;
import com.torvotia.ReloadPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2392;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_811;

/**
 * Pistol client state: last muzzle position/direction per entity, ADS blend, and the wall-clock reload timeline
 * with its sounds and eject particles. Procedural motions are keyframe-interpolated (see {@link #kf}).
 */
public final class PistolAnim {

    public static volatile boolean drawingOwn = false;
    public static volatile boolean guiRender = false;
    public static volatile boolean reloadModel = false;

    public record Muzzle(class_243 tip, class_243 dir, long ms) {}
    private static final Map<Integer, Muzzle> MUZZLE = new HashMap<>();

    public static void noteMuzzle(int id, class_243 tip, class_243 dir) { MUZZLE.put(id, new Muzzle(tip, dir, System.currentTimeMillis())); }

    public static Muzzle muzzle(int id, long maxAgeMs) {
        Muzzle m = MUZZLE.get(id);
        // An entry exactly maxAgeMs old is still returned. Entries are only removed by clear().
        return (m == null || System.currentTimeMillis() - m.ms() > maxAgeMs) ? null : m;
    }

    private static final float AIM_MS = 240f;
    private static final class Aim { float from; boolean target; long t0; }
    private static final Map<Integer, Aim> AIM = new HashMap<>();

    /** Aim blend for the entity: 0 = not aiming, 1 = fully aiming, eased over AIM_MS from the last change. */
    public static float aimProgress(int id) {
        Aim a = AIM.get(id); if (a == null) return 0f;
        // k is the fraction of AIM_MS elapsed, clamped to [0, 1]. Example: 60 ms gives 0.25.
        float k = class_3532.method_15363((System.currentTimeMillis() - a.t0) / AIM_MS, 0f, 1f);
        return a.from + ((a.target ? 1f : 0f) - a.from) * k;
    }

    private static void setAim(int id, boolean target) {
        Aim a = AIM.get(id);
        if (a == null) {
            // No entry is made for an entity that has never aimed, so aimProgress() keeps
            // returning 0 without a map write.
            if (!target) return;
            a = new Aim(); AIM.put(id, a); a.from = 0f; a.target = true; a.t0 = System.currentTimeMillis(); return;
        }
        if (a.target == target) return;
        // Read the current blend before changing target so a reversal continues from where it is
        // without jumping. Example: 120 ms into aiming the blend is 0.5, and releasing then ramps
        // 0.5 to 0 over the next 240 ms.
        a.from = aimProgress(id); a.target = target; a.t0 = System.currentTimeMillis();
    }

    public static final long RELOAD_MS = 2600L;
    public static final float LOADER_EMPTY_MS = 1880f;
    private static final Map<Integer, long[]> RELOAD = new HashMap<>(); // id -> { startMs, fired-event mask }

    /** Whether this entity is currently within its reload timeline. */
    public static boolean reloading(int id) { return reloadMs(id) >= 0f; }

    /** ms into the entity's reload, or -1 if idle. */
    public static float reloadMs(int id) {
        long[] r = RELOAD.get(id); if (r == null) return -1f;
        long ms = System.currentTimeMillis() - r[0];
        // Exactly RELOAD_MS still counts as reloading.
        return ms > RELOAD_MS ? -1f : ms;
    }

    /** Whether the entity is a player holding the pistol in the main hand. */
    public static boolean takeover(class_1297 e) {
        if (!(e instanceof class_1657)) return false;
        return ((class_1657) e).method_6047().method_31574(ModRegistry.PISTOL.get());
    }

    /** Per-tick update of reload and aim state; clears everything when no world or player is present. */
    public static void tick() {
        // The queue is drained here too, so payloads received without a world are never applied
        // later.
        class_310 mc = class_310.method_1551(); if (mc.field_1687 == null || mc.field_1724 == null) { AIM.clear(); RELOAD.clear(); ClientState.RELOADS.clear(); return; }
        long now = System.currentTimeMillis();
        // Apply queued reload start/cancel payloads for every entity.
        ReloadPayload rp;
        // Payloads apply in queue order, so a later start or cancel for the same id overrides an
        // earlier one.
        while ((rp = ClientState.RELOADS.poll()) != null) {
            if (rp.cancel()) RELOAD.remove(rp.entityId());
            else { RELOAD.put(rp.entityId(), new long[]{now, 0L}); }
        }
        for (class_1657 p : mc.field_1687.method_18456()) {
            int id = p.method_5628(); boolean holds = p.method_6047().method_31574(ModRegistry.PISTOL.get());
            final boolean aim;
            if (p == mc.field_1724) {
                // Self: local aiming state from the HUD.
                aim = holds && DeimosHud.isAiming(mc.field_1724);
            } else {
                // Remote: the synced set of aiming players.
                aim = holds && ClientState.AIMERS.contains(id);
            }
            // Aiming is forced off while the reload timeline is running.
            setAim(id, aim && !reloading(id));
            // Switching away from the pistol drops any reload, including one started by a payload
            // in this same tick.
            if (!holds) RELOAD.remove(id);
        }
        // Fire each reload sound and the eject particles once by wall-clock; drop entries 100 ms after the reload ends.
        for (Map.Entry<Integer, long[]> en : new ArrayList<>(RELOAD.entrySet())) {
            long[] r = en.getValue();
            float reloadMs = now - r[0];
            // An entry lingers 100 ms after reloadMs() already reports idle, then is dropped. A
            // new start payload replaces the array, so the mask resets and all events fire again.
            if (reloadMs > RELOAD_MS + 100f) { RELOAD.remove(en.getKey()); continue; }
            class_1297 e = mc.field_1687.method_8469(en.getKey());
            if (!(e instanceof class_1657 pl)) continue;
            // Thresholds, not call order, set the sequence: open 250 ms, eject sound 850,
            // particles 940, load 1950.
            fire(r, 0, reloadMs, 250f,  () -> sound(pl, ModRegistry.RELOAD_OPEN.get(), 1.0f, 1.0f));   // open
            fire(r, 1, reloadMs, 940f,  () -> dump(pl));                                               // eject particles
            fire(r, 2, reloadMs, 850f,  () -> sound(pl, ModRegistry.RELOAD_EJECT.get(), 1.0f, 1.0f)); // eject
            fire(r, 3, reloadMs, 1950f, () -> sound(pl, ModRegistry.RELOAD_LOAD.get(), 1.0f, 1.0f));   // load
        }
    }

    /** Fire `action` once, when `reloadMs` first passes `at`. */
    private static void fire(long[] r, int bit, float reloadMs, float at, Runnable action) {
        // Each event has its own bit in r[1], so it runs once per reload even though tick()
        // re-checks every tick. If one tick passes several thresholds, they all run in that tick,
        // in call order.
        if (reloadMs >= at && (r[1] & (1L << bit)) == 0) { r[1] |= (1L << bit); action.run(); }
    }

    private static void sound(class_1657 p, class_3414 ev, float vol, float pitch) {
        // The sound plays 1.1 blocks above the player's feet.
        class_310.method_1551().field_1687.method_8486(p.method_23317(), p.method_23318() + 1.1, p.method_23321(), ev, class_3419.field_15248, vol, pitch, false);
    }

    /** Spawn the spent-brass item particles at the gun: eye-locked for the local player in first person,
     *  body-anchored otherwise. */
    private static void dump(class_1657 p) {
        class_310 mc = class_310.method_1551();
        double yaw = Math.toRadians(p.field_6283);
        // Body axes: forward=(-sin,cos), right=(-cos,-sin).
        class_243 fwd = new class_243(-Math.sin(yaw), 0, Math.cos(yaw)), right = new class_243(-Math.cos(yaw), 0, -Math.sin(yaw));
        boolean selfFirst = p == mc.field_1724 && mc.field_1690.method_31044().method_31034();
        class_243 pos = selfFirst
                // First person: in front of the eye along the look direction, slightly right and down.
              ? p.method_33571().method_1019(p.method_5720().method_1021(0.5)).method_1019(right.method_1021(0.12)).method_1031(0, -0.45, 0)
                // Otherwise: body-anchored, forward and to the right at hand height.
              : p.method_19538().method_1019(fwd.method_1021(0.40)).method_1019(right.method_1021(0.10)).method_1031(0, 1.15, 0);
        // Six brass particles in a small ring, falling with slight random spread.
        class_1799 brass = new class_1799(class_1802.field_8397);
        for (int i = 0; i < 6; i++) {
            // Six particles at 60° steps on a 0.03-block ring.
            double a = i * Math.PI / 3;
            mc.field_1687.method_8406(new class_2392(class_2398.field_11218, brass),
                    pos.field_1352 + Math.cos(a) * 0.03, pos.field_1351, pos.field_1350 + Math.sin(a) * 0.03,
                    (mc.field_1687.field_9229.method_43058() - 0.5) * 0.06, -0.05 - mc.field_1687.field_9229.method_43058() * 0.05, (mc.field_1687.field_9229.method_43058() - 0.5) * 0.06);
        }
    }

    /** Lift weight over the reload: rises to 1 by 700 ms, holds, eases to 0.3, then back to 0 at 2600 ms. */
    public static float lift(float ms) {
        return kf(ms, new float[]{0, 0}, new float[]{700, 1.0f}, new float[]{1250, 1.0f}, new float[]{1750, 0.3f}, new float[]{2300, 0.3f}, new float[]{2600, 0.0f});
    }

    /** Swing angle (deg) over the reload: 0 -> 100 by 650 ms, held until 2200 ms, back to 0 at 2550 ms. */
    public static float swing(float ms) {
        // Before 200 ms kf clamps to the first value, so the swing stays at 0.
        return kf(ms, new float[]{200, 0}, new float[]{650, 100}, new float[]{2200, 100}, new float[]{2550, 0});
    }

    /** Bullet-prop z offset (pixels) during the reload, or -1 when the prop is hidden. */
    public static float bullets(float ms) {
        // Hidden before 230 ms and from 960 to 1880 ms. Until 800 ms kf clamps to 0, then the
        // offset rises to 6 px by 940 ms.
        if (ms >= 230f && ms < 960f) {
            return 6f * kf(ms, new float[]{800, 0}, new float[]{940, 1});
        }
        return ms >= LOADER_EMPTY_MS ? 0f : -1f;
    }

    static void drawBullets(class_4587 ps, class_4597 buf, int light, float ms) {
        float y = bullets(ms);
        // Returns before the push, so the matrix stack stays balanced.
        if (y < 0f) return;
        class_310 mc = class_310.method_1551();
        ps.method_22903();
        // Pixels to blocks: 6 px becomes 0.375.
        ps.method_46416(0, 0, y / 16f);
        mc.method_1480().method_23178(new class_1799(ModRegistry.BULLETS_PROP.get()),
                class_811.field_4315, light, class_4608.field_21444, ps, buf, mc.field_1687, 0);
        ps.method_22909();
    }
    public static float rodApproach(float ms) {
        return kf(ms, new float[]{600, 0.0f}, new float[]{800, 1}, new float[]{1050, 1.0f}, new float[]{1250, 0f});
    }

    public static float rodPush(float ms) {
        // This push runs inside the 800 to 1050 ms hold of rodApproach.
        return kf(ms, new float[]{830, 0f}, new float[]{930, 1}, new float[]{1010, 1.0f}, new float[]{1100, 0f});
    }

    public static float loaderApproach(float ms) {
        return kf(ms, new float[]{1250, 0.0f}, new float[]{1650, 1}, new float[]{2250, 1}, new float[]{2450, 0.0f});
    }

    public static float loaderInsert(float ms) {
        return kf(ms, new float[]{1650, 0.0f}, new float[]{1900, 1}, new float[]{2000, 1}, new float[]{2200, 0f});
    }

    /** Monotone cubic Hermite interpolation through `(time, value)` keyframes (time in ms), clamped to the first and
     *  last values outside the keyframe range. End tangents are zero. */
    private static float kf(float ms, float[]... k) {
        // Needs at least one keyframe and strictly increasing times. Equal times make h[i] zero
        // and divide by zero.
        int n = k.length;
        if (ms <= k[0][0]) return k[0][1];
        if (ms >= k[n - 1][0]) return k[n - 1][1];
        // m[0] and m[n-1] are never written, so they stay 0 and give the zero end tangents.
        float[] h = new float[n - 1], d = new float[n - 1], m = new float[n];
        for (int i = 0; i < n - 1; i++) { h[i] = k[i + 1][0] - k[i][0]; d[i] = (k[i + 1][1] - k[i][1]) / h[i]; }
        // Interior tangent is 0 at a local extremum (d[i-1]*d[i]<=0), else a weighted harmonic mean of the slopes.
        for (int i = 1; i < n - 1; i++) {
            // A zero product also covers flat segments, so holds such as 1.0 from 700 to 1250 ms
            // in lift() stay flat without overshoot.
            if (d[i - 1] * d[i] <= 0) { m[i] = 0; continue; }
            float w1 = 2 * h[i] + h[i - 1], w2 = h[i] + 2 * h[i - 1];
            m[i] = (w1 + w2) / (w1 / d[i - 1] + w2 / d[i]);
        }
        for (int i = 0; i < n - 1; i++) {
            if (ms < k[i + 1][0]) {
                // Example: lift(350) lies between (0,0) and (700,1). Both tangents are 0 and t =
                // 0.5, so the result is 0.5.
                float t = (ms - k[i][0]) / h[i], t2 = t * t, t3 = t2 * t;
                return (2 * t3 - 3 * t2 + 1) * k[i][1] + (t3 - 2 * t2 + t) * h[i] * m[i]
                     + (-2 * t3 + 3 * t2) * k[i + 1][1] + (t3 - t2) * h[i] * m[i + 1];
            }
        }
        return k[n - 1][1];
    }

    /** Wipe all per-entity muzzle, aim and reload state. */
    public static void clear() { MUZZLE.clear(); AIM.clear(); RELOAD.clear(); }

    private PistolAnim() {}
}
