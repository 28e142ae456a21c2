package com.torvotia.client;

import com.torvotia.ClientState;
import com.torvotia.ModRegistry;
import com.torvotia.ShotPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Bullet-trail renderer. Each shot draws a short white streak travelling from
 * muzzle to hit at a fixed client-side speed, leaving a trail of smoke puffs
 * that rise, grow and fade over {@link #SMOKE_MS}. All geometry is written by
 * hand into the {@link GlowType} buffers.
 *
 * <p><b>Bullet-whiz sound.</b> Shots from <i>other</i> players are checked for
 * a close pass by the local player ({@link #scheduleWhiz}); a positioned whiz
 * is then played at the moment the bullet reaches that point.
 */
public final class TracerManager {

    private static final long LIFE_MS = 180;              // fade time of the bright tracer
    private static final long SMOKE_MS = 3200;            // cloud lifetime
    private static final double BULLET_SPEED = 220.0;     // blocks/s muzzle→hit — fixed, client-side only
    private static final double STREAK_LEN = 2.2;         // blocks of visible white projectile

    // ---- bullet-whiz positional scheduling ----
    private static final double WHIZ_MAX = 4.5;           // max listener-to-shot passing distance
    private static final double WHIZ_MIN = 0.35;          // ignore passes closer than this

    /** A whiz queued at the bullet's closest approach, played once the wall clock reaches {@code due}. */
    private record Whiz(long due, class_243 pos, float vol) {}
    private static final List<Whiz> WHIZZES = new ArrayList<>();

    /**
     * Also drops shots still queued, so none from before the clear are drawn afterwards.
     */
    public static void clear() {
        TRACERS.clear();
        WHIZZES.clear();
        GunFx.clear();
        LaserFx.clear();
        ClientState.SHOTS.clear();
    }

    /**
     * Project the listener onto the shooter→hit segment; if the bullet passes
     * within {@link #WHIZ_MAX} (but not closer than {@link #WHIZ_MIN}) of the
     * player's eyes, queue a positioned whiz at the closest point, timed to
     * when the bullet reaches it. Closer passes are louder.
     */
    private static void scheduleWhiz(class_310 mc, class_243 from, class_243 to, long now) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        class_243 listener = mc.field_1724.method_33571();
        class_243 d = to.method_1020(from);
        double dl2 = d.method_1027();
        // A zero-length segment would divide by zero in the projection below.
        if (dl2 < 1.0e-6) return;
        // Projection parameter along the segment: 0 at the muzzle, 1 at the hit. Example: from
        // (0,0,0), to (10,0,0), listener (4,2,0) gives t = 40/100 = 0.4, a closest point of
        // (4,0,0) and a distance of 2.
        double t = listener.method_1020(from).method_1026(d) / dl2;
        if (t < 0 || t > 1) return; // closest approach isn't on this segment
        class_243 pos = from.method_1019(d.method_1021(t));
        double dist = pos.method_1022(listener);
        if (dist > WHIZ_MAX || dist < WHIZ_MIN) return;
        // Delay is the flight time to the closest point at BULLET_SPEED. Example: 11 blocks at 220
        // blocks/s plays the whiz 50 ms after the shot.
        long due = now + (long) (pos.method_1022(from) / BULLET_SPEED * 1000.0);
        // Volume is 1.15 - dist/4.5, clamped to 0.25..1. A pass at 0.675 blocks or closer gives
        // full volume, 2.25 gives 0.65, and 4.5 gives the 0.25 floor.
        float vol = (float) class_3532.method_15350(1.15 - (dist / WHIZ_MAX), 0.25, 1.0);
        WHIZZES.add(new Whiz(due, pos, vol));
    }

    private static void playDueWhizzes(long now) {
        if (WHIZZES.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        Iterator<Whiz> it = WHIZZES.iterator();
        while (it.hasNext()) {
            Whiz w = it.next();
            // Whizzes that are not yet due stay queued for a later frame.
            if (now < w.due()) continue;
            it.remove();
            // A due whiz is removed even without a world, so it is dropped rather than held.
            if (mc.field_1687 == null) continue;
            float pitch = 0.9f + mc.field_1687.field_9229.method_43057() * 0.25f;
            mc.field_1687.method_8486(w.pos().field_1352, w.pos().field_1351, w.pos().field_1350,
                    ModRegistry.BULLET_WHIZ.get(),
                    class_3419.field_15248, w.vol(), pitch, false);
        }
    }


    /** A shot path: the bright streak slides {@code from → to} at
     *  {@link #BULLET_SPEED}, leaving smoke behind it that fades with age
     *  and is fainter toward the hit end. */
    private record Tracer(class_243 from, class_243 to, long ms) {}

    private static final List<Tracer> TRACERS = new ArrayList<>();

    // ---------------- events ----------------

    public static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        long now = System.currentTimeMillis();

        // Drain the shot queue.
        ShotPayload sp;
        while ((sp = ClientState.SHOTS.poll()) != null) {
            class_310 mc = class_310.method_1551();
            class_243 hit = new class_243(sp.ex(), sp.ey(), sp.ez());
            class_243 muzzle = new class_243(sp.sx(), sp.sy(), sp.sz());
            // Own shots are those whose shooter id matches the local player's id; with no player,
            // every shot counts as someone else's.
            boolean own = mc.field_1724 != null && sp.shooter() == mc.field_1724.method_5628();
            boolean muzzleFlash = true; // see below
            if (!own) GunFx.noteShot(sp.shooter());
            // Muzzle: the local shooter in first person starts the tracer at the
            // point DroneManager recorded, if it is fresh. Everyone else (and the
            // local player in third person) uses the animated gun tip from
            // PistolAnim; both fall back to the start point sent with the shot.
            class_4184 localCam = mc.field_1773.method_19418();
            Vector3f viewSpotL = DroneManager.muzzleView;
            class_243 from;
            if (own && mc.field_1690.method_31044().method_31034()) {
                // The recorded first-person muzzle point is used only while it is under 200 ms
                // old.
                from = (viewSpotL != null && now - DroneManager.muzzleViewMs < 200L)
                        ? DroneManager.camToWorld(localCam, viewSpotL)
                        : muzzle;
                // First-person own shots get no muzzle flash.
                muzzleFlash = false;
            } else {
                PistolAnim.Muzzle mz = PistolAnim.muzzle(sp.shooter(), 400L);
                from = mz != null ? mz.tip() : muzzle;
            }
            TRACERS.add(new Tracer(from, hit, now));
            // The whiz uses the same start point as the drawn tracer, so the sound lines up with
            // the streak.
            if (!own) scheduleWhiz(mc, from, hit, now);
            MuzzleFx.spawn(mc, from, hit.method_1020(from), muzzleFlash);
        }
        // Whizzes are played before the early return, so they still sound when no tracers are
        // left.
        playDueWhizzes(now);

        if (TRACERS.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        class_4587 poseStack = event.getPoseStack();
        class_243 cam = event.getCamera().method_19326();
        class_4597.class_4598 buffers = mc.method_22940().method_23000();

        buffers.method_22993();
        buffers.getBuffer(GlowType.GLOW);

        poseStack.method_22903();
        // Shifting by the negated camera position makes the world-space vertices below
        // camera-relative.
        poseStack.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);
        Matrix4f mat = poseStack.method_23760().method_23761();

        // Collect live smoke entries for the screen-facing pass.
        // Expired tracers are dropped here.
        List<Object[]> smoke = new ArrayList<>();
        Iterator<Tracer> it = TRACERS.iterator();
        while (it.hasNext()) {
            Tracer t = it.next();
            double elapsed = now - t.ms();
            // A tracer is kept until its farthest puff, born when the round reaches the hit,
            // has lived SMOKE_MS.
            if (elapsed > SMOKE_MS + t.from().method_1022(t.to()) / BULLET_SPEED * 1000.0) { it.remove(); continue; }
            class_243 delta = t.to().method_1020(t.from());
            double len = delta.method_1033();
            if (len < 0.05) continue;
            class_243 dir = delta.method_1021(1.0 / len);

            // For a vertical shot the cross product with world up is near zero, so the x axis is
            // used instead.
            class_243 side = dir.method_1036(new class_243(0, 1, 0));
            // Per-tracer basis, stored alongside the tracer.
            side = side.method_1027() < 1.0E-4 ? new class_243(1, 0, 0) : side.method_1029();
            class_243 up = side.method_1036(dir).method_1029();

            smoke.add(new Object[] { t, side, up });
        }

        buffers.method_22994(GlowType.GLOW);

        // Streaks and smoke, billboarded on the camera's left/up axes.
        if (!smoke.isEmpty()) {
            class_4588 sv = buffers.getBuffer(GlowType.SMOKE);
            class_4184 camera = event.getCamera();
            Vector3f ml = camera.method_35689();
            Vector3f mu = camera.method_19336();
            class_243 camLeft = new class_243(ml.x(), ml.y(), ml.z());
            class_243 camUp   = new class_243(mu.x(), mu.y(), mu.z());
            for (Object[] e : smoke) {
                drawSmoke(sv, mat, (Tracer) e[0], now, camLeft, camUp);
            }
            buffers.method_22994(GlowType.SMOKE);
        }

        poseStack.method_22909();
    }

    /**
     * Draws the travelling white streak and the smoke puffs spread along the
     * tracer segment. Each puff appears once the bullet has passed it, then
     * rises, grows and fades over {@link #SMOKE_MS}.
     */
    private static void drawSmoke(class_4588 vc, Matrix4f m, Tracer t, long now,
                                  class_243 camL, class_243 camU) {
        double elapsed = now - t.ms();
        class_243 e = t.to().method_1020(t.from());
        double len = e.method_1033();
        // Segments shorter than 0.1 blocks draw neither streak nor smoke.
        if (len < 0.1) return;
        class_243 dir = e.method_1021(1.0 / len);

        final double step = 0.22;    // spacing of smoke puffs along the segment
        // Puff count is the length over 0.22, clamped to 2..220. Example: 11 blocks gives 50
        // puffs, while 100 blocks hits the cap and spaces puffs about 0.45 apart.
        int steps = (int) Math.min(220, Math.max(2, len / step));

        // Example: 50 ms after the shot the round has flown 11 blocks.
        double travel = elapsed / 1000.0 * BULLET_SPEED;   // blocks the round has flown

        // Bright streak ending at the bullet head, drawn until the head is
        // a block past the hit point.
        if (travel - 1.0 < len) {
            // The tail trails the head by the streak length and is clamped at the muzzle. The head
            // is clamped at the hit, so the streak shrinks into the hit point. Example: len 11,
            // travel 12 draws 9.8..11.
            double tail = Math.max(0, travel - STREAK_LEN);
            double head = Math.min(len, travel);
            if (head > tail) {
                class_243 f0 = t.from().method_1019(dir.method_1021(tail));
                class_243 f1 = t.from().method_1019(dir.method_1021(head));
                streak(vc, m, f0, f1, camL, camU, dir);
            }
        }

        // Seeding from the shot time and muzzle x keeps each tracer's puff layout stable from
        // frame to frame.
        long seed = t.ms() * 31L + (long) (t.from().field_1352 * 1000);
        for (int i = 0; i < steps; i++) {
            double u = (i + 0.5) / steps;
            // Travel-the-segment mapping: this puff's age = total elapsed
            // minus the time the bullet took to reach it, so it only exists
            // once the white round has crossed it and lifetimes are uniform.
            double itemAge = elapsed - (u * len / BULLET_SPEED * 1000.0);
            if (itemAge < 0) continue;
            double frac = itemAge / SMOKE_MS;
            if (frac >= 1.0) continue;

            // Distinct prime multipliers give each puff three independent-looking values.
            double h1 = hash(seed + i * 7919L);
            double h2 = hash(seed + i * 104729L);
            double h3 = hash(seed + i * 1299709L);
            double fade = 1.0 - frac;   // dissipate-over-time (linear)

            // Puffs start on the bullet's line, then rise and scatter more
            // widely as they age.
            class_243 cp = t.from().method_1019(dir.method_1021(u * len));
            // Scatter grows fourfold over the lifetime; sideways offset reaches at most ±0.05 ×
            // grow.
            double grow = 1.0 + 3.0 * frac;
            double side = (h1 - 0.5) * 0.10 * grow;
            double lift = (h2 - 0.5) * 0.06 * grow;
            double fwd  = (h3 - 0.5) * 0.10 * grow;
            // Rise is quadratic in age, so puffs barely lift at first and reach at most 0.525
            // blocks.
            double rise = 0.35 * frac * frac * (0.5 + h1);
            class_243 p = cp.method_1031(side, rise + lift, fwd);
            // Radius goes from 0.07 at birth to 0.37 at the end of life, then is scaled by
            // 0.8..1.3 per puff.
            double baseR = 0.07 + 0.30 * Math.sqrt(frac);
            double r = baseR * (0.8 + 0.5 * h2);

            // Opacity: fades in over the first 60 ms, out with age, and is
            // lower toward the hit end of the segment.
            double baseA = 175 * fade * Math.min(1.0, itemAge / 60.0) * (0.6 + 0.4 * h3) * (1.0 - 0.45 * u);

            puff(vc, m, p, camL, camU, r, 236, 238, 242, (int) baseA);
        }
    }

    /** Streak drawn as two crossed ribbons, each a wide faint layer plus a
     *  narrow bright one, going from transparent at the tail to opaque at the
     *  head. Both windings are written so each ribbon shows from either side. */
    private static void streak(class_4588 vc, Matrix4f m, class_243 from, class_243 to,
                               class_243 camL, class_243 camU, class_243 dir) {
        // Two ribbon planes, one across the camera's up axis and one across its left axis. If the
        // direction is parallel to an axis, the other axis is used instead.
        class_243 pl = dir.method_1036(camU);
        pl = pl.method_1027() < 1.0E-4 ? camL : pl.method_1029();
        class_243 pp = dir.method_1036(camL);
        pp = pp.method_1027() < 1.0E-4 ? camU : pp.method_1029();
        for (class_243 side : new class_243[] { pl, pp }) {
            for (int pass = 0; pass < 2; pass++) {
                // Pass 0 is a faint halo with half-width 0.03; pass 1 is a bright core with
                // half-width 0.01.
                double s0 = pass == 0 ? 0.03 : 0.01;
                int headAlpha = pass == 0 ? 55 : 190;
                int[] rgb = pass == 0 ? new int[] { 205, 208, 214 } : new int[] { 250, 250, 252 };
                class_243 fa = from.method_1019(side.method_1021(s0));
                class_243 fb = from.method_1020(side.method_1021(s0));
                class_243 ta = to.method_1019(side.method_1021(s0));
                class_243 tb = to.method_1020(side.method_1021(s0));
                // The first four vertices are the quad and the last four are the same quad
                // reversed. Tail vertices always have alpha 0.
                v(vc, m, fa, rgb, 0);
                v(vc, m, fb, rgb, 0);
                v(vc, m, tb, rgb, headAlpha);
                v(vc, m, ta, rgb, headAlpha);
                v(vc, m, ta, rgb, headAlpha);
                v(vc, m, tb, rgb, headAlpha);
                v(vc, m, fb, rgb, 0);
                v(vc, m, fa, rgb, 0);
            }
        }
    }

    /** One billboarded puff on the camera's screen axes: opaque at the centre,
     *  fading to transparent at radius {@code r}. */
    private static void puff(class_4588 vc, Matrix4f m, class_243 c, class_243 camL, class_243 camU,
                             double r, int red, int green, int blue, int alpha) {
        // Puffs with zero or negative alpha are skipped entirely.
        if (alpha <= 0) return;
        // Octagonal fan; each wedge is written as a quad with a repeated corner.
        int sides = 8;
        for (int k = 0; k < sides; k++) {
            double a0 = k * 2 * Math.PI / sides;
            double a1 = (k + 1) * 2 * Math.PI / sides;
            class_243 pn0 = c.method_1019(camL.method_1021(Math.cos(a0) * r))
                    .method_1019(camU.method_1021(Math.sin(a0) * r));
            class_243 pn1 = c.method_1019(camL.method_1021(Math.cos(a1) * r))
                    .method_1019(camU.method_1021(Math.sin(a1) * r));
            v(vc, m, c, new int[] { red, green, blue }, alpha);
            // Rim vertices have alpha 0, so the puff fades radially from the centre.
            v(vc, m, pn0, new int[] { red, green, blue }, 0);
            v(vc, m, pn1, new int[] { red, green, blue }, 0);
            v(vc, m, pn1, new int[] { red, green, blue }, 0);
        }
    }

    /** Xorshift hash -> [0,1), deterministic per puff seed. */
    private static double hash(long x) {
        x ^= x << 13; x ^= x >>> 7; x ^= x << 17;
        // Only the low 24 bits are kept, so the result is a multiple of 1/16777216 and always
        // below 1.
        return (x & 0xFFFFFFL) / (double) (1 << 24);
    }

    /** Ribbon band (±side×half at each end) at one alpha, written
     *  in the same order as {@link #streak}. */
    private static void band(class_4588 vc, Matrix4f m, class_243 from, class_243 to, class_243 side,
                             double half, int[] rgb, int alpha) {
        if (alpha <= 0) return;
        class_243 fa = from.method_1019(side.method_1021(half));
        class_243 fb = from.method_1020(side.method_1021(half));
        class_243 ta = to.method_1019(side.method_1021(half));
        class_243 tb = to.method_1020(side.method_1021(half));
        v(vc, m, fa, rgb, alpha); v(vc, m, fb, rgb, alpha);
        v(vc, m, tb, rgb, alpha); v(vc, m, ta, rgb, alpha);
        v(vc, m, ta, rgb, alpha); v(vc, m, tb, rgb, alpha);
        v(vc, m, fb, rgb, alpha); v(vc, m, fa, rgb, alpha);
    }

    /**
     * Clamping keeps over-range or negative alphas from wrapping the colour byte.
     */
    private static void v(class_4588 vc, Matrix4f m, class_243 p, int[] rgb, int alpha) {
        Vtx.pc(vc, m, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350, rgb[0], rgb[1], rgb[2],
                class_3532.method_15340(alpha, 0, 255));
    }

    private TracerManager() {}
}
