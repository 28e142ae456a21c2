package com.torvotia.client;

import com.torvotia.ModRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5819;
import net.minecraft.class_6089;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Muzzle flash for the Deimos Pistol: a short-lived additive flash mesh with a camera-facing
 * halo, a spark and smoke particle burst, and a short-lived light block at the muzzle.
 */
final class MuzzleFx {

    private MuzzleFx() {}

    /** A live burst: muzzle position + shot direction when it fired. */
    private record Burst(class_243 tip, class_243 look, long ms, long seed) {}

    private static final List<Burst> FLASHES = new ArrayList<>();

    /**
     * This also takes placed light blocks out of the world, not just out of the list.
     */
    static void clear() {
        FLASHES.clear();
        clearLights();
    }

    /** AFTER_ENTITIES pass: fades the muzzle lights and draws the additive flash meshes. */
    static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        // Lights are ticked before the empty-FLASHES return, so they still fade after a spawn with
        // flash false.
        tickLights(class_310.method_1551());
        if (FLASHES.isEmpty()) return;
        long now = System.currentTimeMillis();
        // Bursts live 140 ms. Pruning first keeps t at 1 or below: a burst 70 ms old gives t =
        // 0.5.
        FLASHES.removeIf(b -> now - b.ms() > FlashGeo.LIFE_MS);
        if (FLASHES.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        class_4587 ps = event.getPoseStack();
        class_243 c = event.getCamera().method_19326();
        class_4597.class_4598 buf = mc.method_22940().method_23000();
        buf.method_22993(); // ensure prior batches are flushed
        class_4588 vc = buf.getBuffer(GlowType.GLOW);
        ps.method_22903();
        ps.method_22904(-c.field_1352, -c.field_1351, -c.field_1350);
        Matrix4f m = ps.method_23760().method_23761();
        for (Burst b : FLASHES) {
            float t = (now - b.ms()) / (float) FlashGeo.LIFE_MS;
            // Flash mesh along the shot direction.
            FlashGeo.emit(vc, m, (float) b.tip().field_1352, (float) b.tip().field_1351, (float) b.tip().field_1350,
                    (float) b.look().field_1352, (float) b.look().field_1351, (float) b.look().field_1350,
                    t, b.seed(), 0.8f);
            halo(vc, m, event.getCamera(), b.tip(), t);
        }
        ps.method_22909();
        buf.method_22994(GlowType.GLOW);
    }

    /**
     * Camera-facing bloom at the muzzle: big soft orange shell, tighter warm body, pale
     * center. Oriented by the camera's plane vectors so it looks the same regardless of
     * shot direction. Shares the additive pass with the muzzle mesh.
     */
    private static void halo(class_4588 vc, Matrix4f m, class_4184 cam, class_243 p, float t) {
        // The fade is quadratic: at t = 0.5 alpha is a quarter, so the core's 170 drops to 42.
        float fade = (1 - t) * (1 - t);
        Vector3f lf = cam.method_35689();
        Vector3f up = cam.method_19336();
        float[] hs = {0.95f, 0.55f, 0.28f};                  // shell, body, core (blocks)
        int[][] col = {{255, 120, 30, 70}, {255, 170, 70, 110}, {255, 235, 190, 170}};
        for (int i = 0; i < 3; i++) {
            // The shell starts at 0.55 × 0.95 ≈ 0.52 blocks and reaches 0.95 at t = 0.25.
            float h = hs[i] * (0.55f + 0.45f * Math.min(1f, t * 4f)); // grow over the first quarter, then hold
            int a = (int) (col[i][3] * fade);
            float lx = lf.x() * h, ly = lf.y() * h, lz = lf.z() * h;
            float ux = up.x() * h, uy = up.y() * h, uz = up.z() * h;
            float x = (float) p.field_1352, y = (float) p.field_1351, z = (float) p.field_1350;
            Vtx.pc(vc, m, x + lx + ux, y + ly + uy, z + lz + uz, col[i][0], col[i][1], col[i][2], a);
            Vtx.pc(vc, m, x - lx + ux, y - ly + uy, z - lz + uz, col[i][0], col[i][1], col[i][2], a);
            Vtx.pc(vc, m, x - lx - ux, y - ly - uy, z - lz - uz, col[i][0], col[i][1], col[i][2], a);
            Vtx.pc(vc, m, x + lx - ux, y + ly - uy, z + lz - uz, col[i][0], col[i][1], col[i][2], a);
        }
    }

    // ── Muzzle light ──────────────────────────────────────────────────────────
    // Particles give off no light, so each shot places a light block (level 15) in the air
    // at the muzzle and steps it down to nothing over LIGHT_MS.

    private static final class Lit {
        final class_2338 pos;
        long ms;
        int level = -1;
        Lit(class_2338 pos, long ms) {
            this.pos = pos;
            this.ms = ms;
        }
    }
    private static final List<Lit> LIGHTS = new ArrayList<>();
    static final long LIGHT_MS = 150;      // fade time (ms)

    /** Place a light near the muzzle in the first air block along the shot line, or refresh an existing one. */
    private static void light(class_310 mc, class_243 tip, class_243 look) {
        long now = System.currentTimeMillis();
        class_2338 p = null;
        // Candidates are tried in order: 0.35 ahead of the tip, the tip, then 0.5 and 1 block
        // behind. A cell already lit ends the search.
        for (double back : new double[] {0.35, 0.0, -0.50, -1.0}) {
            class_2338 c = class_2338.method_49638(tip.method_1019(look.method_1021(back)));
            for (Lit l : LIGHTS) {
                if (l.pos.equals(c)) {          // consecutive shot -> refresh, stay at max
                    l.ms = now;
                    return;
                }
            }
            // Only a cell passing the method_26215 check is taken.
            if (mc.field_1687.method_8320(c).method_26215()) {
                p = c;
                break;
            }
        }
        if (p == null) return;                   // no free muzzle position this tick
        Lit l = new Lit(p, now);
        LIGHTS.add(l);
        setLevel(mc, l, 15);
    }

    private static void setLevel(class_310 mc, Lit l, int level) {
        // An unchanged level means no world write, so ticking every frame does not rewrite the
        // block.
        if (level == l.level) return;
        class_2680 cur = mc.field_1687.method_8320(l.pos);
        // If the placed light block has been replaced since, leave the new block alone.
        if (l.level >= 0 && !cur.method_27852(class_2246.field_31037)) { l.level = 0; return; }
        // Level 0 writes the field_10124 default state back instead of a light.
        class_2680 st = level > 0 ? class_2246.field_31037.method_9564().method_11657(class_6089.field_31187, level)
                                  : class_2246.field_10124.method_9564();
        // flags 50: update clients, force state, skip drops
        mc.field_1687.method_8652(l.pos, st, 50);
        l.level = level;
    }

    /** Step each light down to 0 over LIGHT_MS, then remove it. */
    private static void tickLights(class_310 mc) {
        if (LIGHTS.isEmpty() || mc.field_1687 == null) return;
        long now = System.currentTimeMillis();
        Iterator<Lit> it = LIGHTS.iterator();
        while (it.hasNext()) {
            Lit l = it.next();
            float t = (now - l.ms) / (float) LIGHT_MS;
            // With LIGHT_MS 150 the level is 15 until 37.5 ms, 11 until 75, 6 until 112.5 and 3
            // until 150. Then it is 0 and the entry is removed.
            int lv = t >= 1f ? 0 : t < 0.25f ? 15 : t < 0.5f ? 11 : t < 0.75f ? 6 : 3;
            setLevel(mc, l, lv);
            if (lv == 0) it.remove();
        }
    }

    static void clearLights() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 != null) {
            for (Lit l : LIGHTS) {
                // Only lights still standing are reset, and a replaced block keeps its new state.
                if (l.level > 0 && mc.field_1687.method_8320(l.pos).method_27852(class_2246.field_31037)) setLevel(mc, l, 0);
            }
        }
        LIGHTS.clear();
    }

    /** Spawn the muzzle particles and light, and the flash if {@code flash} is set. */
    static void spawn(class_310 mc, class_243 tip, class_243 dirIn, boolean flash) {
        if (mc.field_1687 == null) return;
        // A zero-length direction falls back to +Z, so a zero vector is never normalised.
        class_243 look = dirIn.method_1027() < 1e-8 ? new class_243(0, 0, 1) : dirIn.method_1029();
        class_5819 rnd = mc.field_1687.field_9229;

        light(mc, tip, look);
        if (flash) {
            // The seed is fixed per burst, so FlashGeo.emit gets the same seed on every frame of
            // that flash.
            FLASHES.add(new Burst(tip, look, System.currentTimeMillis(), rnd.method_43055()));
        }

        // Sparks blow forward off the muzzle; smoke drifts slowly forward and up.
        for (int i = 0; i < 9; i++) {
            // Spark speed is 0.30–0.85 along the shot, plus up to ±0.11 on each axis.
            class_243 d = look.method_1021(0.30 + rnd.method_43058() * 0.55)
                    .method_1031((rnd.method_43058() - 0.5) * 0.22,
                         (rnd.method_43058() - 0.5) * 0.22,
                         (rnd.method_43058() - 0.5) * 0.22);
            mc.field_1687.method_8406(ModRegistry.GUN_SPARK.get(), tip.field_1352, tip.field_1351, tip.field_1350,
                    d.field_1352, d.field_1351, d.field_1350);
        }
        for (int i = 0; i < 7; i++) {
            // Smoke moves 0.05–0.12 forward and ±0.025 sideways, with a lift of 0.012–0.032.
            class_243 d = look.method_1021(0.05 + rnd.method_43058() * 0.07)
                    .method_1031((rnd.method_43058() - 0.5) * 0.05, 0.012 + rnd.method_43058() * 0.02,
                         (rnd.method_43058() - 0.5) * 0.05);
            mc.field_1687.method_8406(ModRegistry.GUN_SMOKE.get(), tip.field_1352, tip.field_1351, tip.field_1350,
                    d.field_1352, d.field_1351, d.field_1350);
        }
        // One smoke puff half a block behind the muzzle.
        class_243 gap = tip.method_1020(look.method_1021(0.5));
        mc.field_1687.method_8406(ModRegistry.GUN_SMOKE.get(), gap.field_1352, gap.field_1351, gap.field_1350, 0, 0.02, 0);
    }
}
