package com.torvotia.client;

import com.torvotia.ModRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Laser sight for players holding the Deimos Pistol: a red beam from the emitter, a glint
 * at the emitter and a laser dot where the ray hits a player or a block.
 */
final class LaserFx {

    private LaserFx() {}

    /** View-space anchor of the laser emitter. */
    static final float LX = 8.0f, LY = 7.25f, LZ = 1.3f;

    /** Beam length (blocks) and dot max range. */
    static final float BEAM_LEN = 5f, DOT_RANGE = 40f;

    /** An aim ray (world origin + direction) reported for one player, with its arrival time. */
    private record Ray(class_243 o, class_243 d, long ms) {}

    /** playerId -> latest reported aim ray for that player. */
    private static final Map<Integer, Ray> THIRD = new HashMap<>();

    /**
     * Drops every reported ray. Otherwise an entry stays until the same id reports again, and
     * render only skips it once stale.
     */
    static void clear() {
        THIRD.clear();
    }

    /**
     * Replaces any earlier ray for this id. The stamp is this client's clock, so the 120 ms checks
     * in render compare like with like.
     */
    static void noteThird(int id, class_243 o, class_243 d) {
        THIRD.put(id, new Ray(o, d, System.currentTimeMillis()));
    }

    /**
     * Draws every visible laser on the {@code GLOW} layer: a beam from the emitter, a glint
     * at the emitter and a laser dot where the ray hits a player or a block.
     *
     * Rays come from three sources:
     *  • {@link #THIRD} — rays reported for players, used while fresh;
     *  • players holding the pistol with no fresh reported ray, estimated from their eyes;
     *  • {@link DroneManager#laserView} — this client's own first-person laser in view
     *    space, mapped to world space via the camera.
     */
    static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        long now = System.currentTimeMillis();
        class_4184 cam = event.getCamera();
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        boolean fp = mc.field_1690.method_31044().method_31034();

        // Rays as [origin, dir]; a third entry marks rays not drawn from the local first-person view.
        List<class_243[]> rays = new ArrayList<>();
        // rays and owners are parallel lists. Every add to one must be paired with an add to the
        // other, or owners.get(ri) reads the wrong owner.
        List<Integer> owners = new ArrayList<>();                 // owner id per ray
        // 1) reported rays, skipping stale ones
        for (var en : THIRD.entrySet()) {
            Ray r = en.getValue();
            if (now - r.ms() > 120) continue; // stale
            if (en.getKey() == mc.field_1724.method_5628() && fp) continue; // own 1st-person laser is drawn below
            // The third element only marks the ray's kind: its value is never read, only r.length
            // == 3.
            rays.add(new class_243[] { r.o(), r.d(), class_243.field_1353 });
            owners.add(en.getKey());
        }

        // 1b) players holding the pistol without a fresh reported ray: estimate the ray
        // from their eye position and view direction.
        for (class_742 other : mc.field_1687.method_18456()) {
            int oid = other.method_5628();
            if (other.method_7325() || other.method_5767()) continue;
            if (!other.method_6047().method_31574(ModRegistry.PISTOL.get())) continue;
            if (oid == mc.field_1724.method_5628() && fp) continue; // own 1st-person laser is drawn below
            Ray r = THIRD.get(oid);
            // This is the same 120 ms window as the loop above, so each player is drawn from one
            // source: reported if fresh, else estimated.
            if (r != null && now - r.ms() <= 120) continue; // fresh reported ray already used

            class_243 look = other.method_5828(pt).method_1029();
            class_243 right = look.method_1036(new class_243(0, 1, 0));
            // Looking straight up or down makes the cross product with world up nearly zero, so
            // fall back to +X rather than normalise a zero vector.
            right = right.method_1027() < 1e-4 ? new class_243(1, 0, 0) : right.method_1029();
            // Estimated emitter: 0.55 blocks along look, 0.12 against right, and 0.30 down from
            // the eye position.
            class_243 o = other.method_5836(pt)
                    .method_1019(look.method_1021(0.55))
                    .method_1019(right.method_1021(-0.12))
                    .method_1031(0, -0.30, 0);
            rays.add(new class_243[] { o, look, class_243.field_1353 });
            owners.add(oid);
        }
        // 2) the local first-person laser, mapped from view space to world space
        Vector3f lv = DroneManager.laserView;
        // The own laser draws only in first person, with view data under 120 ms old, aim below
        // 0.30, and not while reloading.
        if (fp && lv != null && now - DroneManager.laserViewMs < 120
                && DeimosHud.aim < 0.30f && !PistolAnim.reloading(mc.field_1724.method_5628())) {
            class_243 o = DroneManager.camToWorld(cam, lv);
            class_243 aimEnd = DroneManager.camToWorld(cam, new Vector3f(lv).add(DroneManager.laserDirView));
            class_243 dd = aimEnd.method_1020(o);
            // Skip the ray when both mapped points coincide, since a near-zero difference gives no
            // usable direction.
            if (dd.method_1027() > 1e-8) {
                rays.add(new class_243[] { o, dd.method_1029() });
                owners.add(mc.field_1724.method_5628());
            }
        }
        if (rays.isEmpty()) return;

        class_4587 ps = event.getPoseStack();
        class_243 c = cam.method_19326();
        class_4597.class_4598 buf = mc.method_22940().method_23000();
        // The order is the same as in MuzzleFx.render. The pop and the GLOW call at the end must
        // stay paired with this call and the push.
        buf.method_22993();
        class_4588 vc = buf.getBuffer(GlowType.GLOW);
        ps.method_22903();
        // Offsetting by minus the camera position lets world-space points go straight to v(). The
        // pop below must undo it.
        ps.method_22904(-c.field_1352, -c.field_1351, -c.field_1350);
        Matrix4f m = ps.method_23760().method_23761();
        Vector3f lf = cam.method_35689();
        Vector3f up = cam.method_19336();

        for (int ri = 0; ri < rays.size(); ri++) {
            class_243[] r = rays.get(ri);
            int owner = owners.get(ri);
            class_243 lens = r[0];
            class_243 d = r[1].method_1029();

            // Per-ray occlusion raycast: blocks first, then other players, then closer wins.
            class_3965 hit = mc.field_1687.method_17742(new class_3959(lens,
                    lens.method_1019(d.method_1021(DOT_RANGE)),
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, mc.field_1724));
            boolean hitSomething = hit.method_17783() != class_239.class_240.field_1333;
            // A miss counts as DOT_RANGE (40), so the beam still reaches its full BEAM_LEN.
            double dist = hitSomething ? hit.method_17784().method_1022(lens) : DOT_RANGE;
            class_243 onPlayer = null;
            double pd = dist;
            class_243 endV = lens.method_1019(d.method_1021(dist));
            for (class_742 other : mc.field_1687.method_18456()) {
                // The owner is skipped so a ray never lands on its own shooter.
                if (other.method_5628() == owner || other.method_7325() || other.method_5767()) continue;
                // Boxes are grown by 0.05 and clipped only up to endV, so a player behind the hit
                // block cannot take the dot.
                Optional<class_243> hp = other.method_5829().method_1014(0.05).method_992(lens, endV);
                if (hp.isPresent()) {
                    double hd = hp.get().method_1022(lens);
                    if (hd < pd) { pd = hd; onPlayer = hp.get(); }
                }
            }
            // onPlayer is set only when a player is nearer than the block hit, so dist is the
            // closest hit.
            if (onPlayer != null) dist = pd;

            // Beam from the emitter toward the target, capped at BEAM_LEN.
            beam(vc, m, lens, d, Math.min(dist, BEAM_LEN));

            // Glint position: the lens nudged toward the camera (at most 0.3 blocks).
            class_243 toCam = cam.method_19326().method_1020(lens);
            // The glint moves at most 0.30 blocks and never past half the distance, so it stays
            // short of the camera. At 0.4 blocks away it moves 0.2.
            class_243 lensG = toCam.method_1027() < 1e-6 ? lens
                    : lens.method_1019(toCam.method_1029().method_1021(Math.min(0.30, toCam.method_1033() * 0.5)));
            // Star glint at the emitter; larger for rays not from the local first-person view.
            glint(vc, m, lensG, new class_243(lf.x(), lf.y(), lf.z()), new class_243(up.x(), up.y(), up.z()),
                    r.length == 3 ? 0.13 : 0.07, now + owner * 97L);
            // Small glow at the lens itself for rays not from the local first-person view.
            if (r.length == 3) {
                disc(vc, m, lens, new class_243(lf.x(), lf.y(), lf.z()), new class_243(up.x(), up.y(), up.z()),
                        0.035, 255, 90, 90, 150, 0);
            }
            if (onPlayer != null) {
                // The laser lands on the target's hitbox: target-point marker.
                class_243 lfv = new class_243(lf.x(), lf.y(), lf.z());
                class_243 upv = new class_243(up.x(), up.y(), up.z());
                // The marker is pulled 0.03 back along the ray so it sits in front of the hitbox
                // face, not inside it.
                class_243 p = onPlayer.method_1020(d.method_1021(0.03));
                double camD = p.method_1022(cam.method_19326());
                // At 20 blocks from the camera grow is 1.9, so the fog disc radius is 0.17 × 1.9 ≈
                // 0.32.
                double grow = 1.0 + 0.045 * camD;
                // Faint red fog, red dot and pale core, facing the camera.
                disc(vc, m, p, lfv, upv, 0.17 * grow, 255, 30, 30, 95, 0);
                disc(vc, m, p, lfv, upv, 0.075 * grow, 255, 50, 45, 215, 40);
                disc(vc, m, p, lfv, upv, 0.032 * grow, 255, 190, 180, 255, 220);
                // Glint size is 0.05 plus 0.018 per block, clamped to 0.06..0.50. At 10 blocks it
                // is 0.23, and the cap is reached at 25.
                glint(vc, m, p, lfv, upv, Math.max(0.06, Math.min(0.50, 0.05 + 0.018 * camD)), now);
            } else if (hitSomething) {
                class_243 hitPos = hit.method_17784();
                class_243 n = new class_243(hit.method_17780().method_10148(),
                        hit.method_17780().method_10164(),
                        hit.method_17780().method_10165());
                class_243 p = hitPos.method_1019(n.method_1021(0.008));       // nudge off the hit face
                // The helper axis must not be parallel to the normal: X for up/down faces, else Y.
                // t1 and t2 then span the face plane.
                class_243 t1 = Math.abs(n.field_1351) > 0.9 ? new class_243(1, 0, 0) : new class_243(0, 1, 0);
                t1 = n.method_1036(t1).method_1029();
                class_243 t2 = n.method_1036(t1).method_1029();
                // The dot fades with distance: 0 blocks gives 1.0, 20 gives 0.75, 40 gives 0.5.
                float strength = (float) class_3532.method_15350(1.0 - 0.5 * dist / DOT_RANGE, 0.4, 1.0);
                // Pixel-ISH swell vs camera distance so the dot stays a crisp-sized landmark.
                double grow = 1.0 + 0.045 * p.method_1022(cam.method_19326()); // pixel-ish swell
                disc(vc, m, p, t1, t2, 0.17 * grow, 255, 30, 30, (int) (95f * strength), 0);
                disc(vc, m, p, t1, t2, 0.075 * grow, 255, 50, 45, (int) (215f * strength), 40);
                disc(vc, m, p, t1, t2, 0.032 * grow, 255, 190, 180, (int) (255f * strength), 220);
            }
        }

        ps.method_22909();
        buf.method_22994(GlowType.GLOW);
    }

    /**
     * Red star glint: four lines through {@code p} in the {@code lf}/{@code up} plane,
     * alternating long/short, slowly spinning and twinkling. {@code size} is world radius.
     */
    private static void glint(class_4588 vc, Matrix4f m, class_243 p, class_243 lf, class_243 up, double size, long now) {
        double tw = 0.7 + 0.3 * Math.sin(now * 0.045);                 // 0.4..1.0 twinkle
        double rot = now * 0.0012;                                   // slow spin
        for (int k = 0; k < 4; k++) {                                   // 4 lines through the centre
            double ang = rot + k * Math.PI / 4.0;
            double len = size * (k % 2 == 0 ? 1.0 : 0.55) * (0.85 + 0.15 * tw);   // alternate long/short
            class_243 a = lf.method_1021(Math.cos(ang)).method_1019(up.method_1021(Math.sin(ang)));     // line direction
            class_243 b = lf.method_1021(-Math.sin(ang)).method_1019(up.method_1021(Math.cos(ang)));    // width axis
            double w = size * 0.07;
            int al = (int) ((k % 2 == 0 ? 255 : 150) * tw);
            for (int sgn = -1; sgn <= 1; sgn += 2) {                    // the two halves of this line
                class_243 tip = p.method_1019(a.method_1021(len * sgn));
                for (int side = -1; side <= 1; side += 2) {            // feather the thin edges
                    class_243 s = p.method_1019(b.method_1021(w * side));
                    v(vc, m, p,  255, 70, 70, al);
                    v(vc, m, s,  255, 40, 40, al * 0.25f);
                    v(vc, m, tip, 255, 20, 20, 0);
                    // triangle (p, s, tip) as a degenerate quad, then again in the other winding
                    v(vc, m, tip, 255, 20, 20, 0);
                    v(vc, m, p,  255, 70, 70, al);
                    v(vc, m, tip, 255, 20, 20, 0);
                    v(vc, m, s,  255, 40, 40, al * 0.25f);
                    v(vc, m, s,  255, 40, 40, al * 0.25f);
                }
            }
        }
    }

    /**
     * Alpha for a beam sample at distance {@code s}: quadratic fall-off along the beam, with a
     * quick ease-in at the muzzle.
     */
    private static float alpha(double s, double fade) {
        // With fade 5 the fall-off hits zero at 5.5 blocks. The ease-in is 0.25 at s = 0 and
        // reaches 1 at s = 0.09. At s = 2.75 alpha is 0.5² = 0.25.
        double f = Math.max(0, 1 - s / (fade * 1.1));
        return (float) (f * f * Math.min(1, 0.25 + s / 0.12));
    }

    /**
     * Red laser beam from {@code o} along {@code d}: three crossed ribbon planes, each with a
     * dark aura, a red body and a pale core, fading toward the tip.
     */
    private static void beam(class_4588 vc, Matrix4f m, class_243 o, class_243 d, double len) {
        class_243 s0 = d.method_1036(new class_243(0, 1, 0));
        s0 = s0.method_1027() < 1e-4 ? new class_243(1, 0, 0) : s0.method_1029();
        class_243 u0 = s0.method_1036(d).method_1029();
        // At the 5-block cap the tip alpha is about (1 − 5/5.5)² ≈ 0.008, so the beam ends nearly
        // invisible.
        int n = 14;             // segments along the beam
        double fade = 5.0;      // fade distance
        for (int k = 0; k < 3; k++) {           // 3 cross sections for a full 3D look
            // Planes at 0°, 60° and 120° around the beam make it look round from any side.
            double ang = k * Math.PI / 3.0;
            class_243 ax = s0.method_1021(Math.cos(ang)).method_1019(u0.method_1021(Math.sin(ang)));
            for (int i = 0; i < n; i++) {
                double a = len * i / n, b = len * (i + 1) / n;
                float a0 = alpha(a, fade), a1 = alpha(b, fade);
                class_243 p0 = o.method_1019(d.method_1021(a)), p1 = o.method_1019(d.method_1021(b));
                ribbon(vc, m, p0, p1, ax, 0.034,  255, 20,  25,  38f * a0,  38f * a1);  // dark aura
                ribbon(vc, m, p0, p1, ax, 0.012,  255, 70, 70, 120f * a0, 120f * a1);  // red mid body
                ribbon(vc, m, p0, p1, ax, 0.0045, 255, 200, 190, 255f * a0, 255f * a1);  // pale hot core
            }
        }
    }

    /**
     * Flat ribbon quad from {@code a} to {@code b}, {@code 2*w} wide along {@code side}, with
     * alpha per end; emitted in both windings.
     */
    private static void ribbon(class_4588 vc, Matrix4f m, class_243 a, class_243 b, class_243 side, double w,
                               int r, int g, int bl, float al0, float al1) {
        class_243 a1 = a.method_1019(side.method_1021(w)), a2 = a.method_1020(side.method_1021(w));
        class_243 b1 = b.method_1019(side.method_1021(w)), b2 = b.method_1020(side.method_1021(w));
        v(vc, m, a1, r, g, bl, al0); v(vc, m, a2, r, g, bl, al0); v(vc, m, b2, r, g, bl, al1);
        v(vc, m, b1, r, g, bl, al1);
        v(vc, m, b1, r, g, bl, al1); v(vc, m, b2, r, g, bl, al1); v(vc, m, a2, r, g, bl, al0);
        v(vc, m, a1, r, g, bl, al0);
    }

    /** Disc of radius {@code rad} in the {@code t1}/{@code t2} plane, alpha from centre to rim. */
    private static void disc(class_4588 vc, Matrix4f m, class_243 p, class_243 t1, class_243 t2, double rad,
                             int r, int g, int b, int aCenter, int aRim) {
        int n = 20;
        for (int i = 0; i < n; i++) {
            double a0 = 2 * Math.PI * i / n, a1 = 2 * Math.PI * (i + 1) / n;
            class_243 q0 = p.method_1019(t1.method_1021(Math.cos(a0) * rad)).method_1019(t2.method_1021(Math.sin(a0) * rad));
            class_243 q1 = p.method_1019(t1.method_1021(Math.cos(a1) * rad)).method_1019(t2.method_1021(Math.sin(a1) * rad));
            v(vc, m, p, r, g, b, aCenter);
            v(vc, m, q0, r, g, b, aRim);
            v(vc, m, q1, r, g, b, aRim);
            // triangle (p, q0, q1) as a degenerate quad, then again in the other winding
            v(vc, m, q1, r, g, b, aRim);
            v(vc, m, p, r, g, b, aCenter);
            v(vc, m, q1, r, g, b, aRim);
            v(vc, m, q0, r, g, b, aRim);
            v(vc, m, q0, r, g, b, aRim);
        }
    }

    private static void v(class_4588 vc, Matrix4f m, class_243 p, int r, int g, int b, float a) {
        // Alpha is truncated and then clamped to 0..255, so float inputs such as al * 0.25f stay
        // in range.
        Vtx.pc(vc, m, (float) p.field_1352, (float) p.field_1351, (float) p.field_1350, r, g, b,
                class_3532.method_15340((int) a, 0, 255));
    }

}
