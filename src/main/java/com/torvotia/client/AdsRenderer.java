package com.torvotia.client;

import com.torvotia.ClientState;

import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * First-person pistol viewmodel, blended from the hip pose to the
 * aim-down-sights (ADS) pose.
 */
final class AdsRenderer {
    // hip pose: offset, yaw and scale
    static final float HIP_X = 0.560f, HIP_Y = -0.41375f, HIP_Z = -0.94500005f, HIP_YAW = 8f, HIP_SCALE = 0.55f;
    /**
     * Hip convergence angles for a 12-block aim distance: atan(0.56 / 11.1) ≈ 2.9° yaw and
     * atan(0.345 / 11.1) ≈ 1.8° pitch.
     */
    static final float HIP_AIM_YAW = 2.9f, HIP_AIM_PITCH = 1.8f;
    /** Barrel converges at the surface the crosshair rests on: seat offset
     *  from the eye (side, drop) toward the crosshair distance. */
    private static final float AIM_SIDE = 0.56f, AIM_DROP = 0.345f;
    /**
     * AIM_MAX is both the ray length and the cap; the target is floored at AIM_MIN; AIM_DEPTH is
     * subtracted before the angles are computed.
     */
    private static final float AIM_DEPTH = 0.9f, AIM_MIN = 2.5f, AIM_MAX = 48f;
    // crosshair distance, smoothed in log space across frames
    private static float aimDist = 12f; private static long aimLast = 0L;
    private static final float EYE_DIST = 0.55f, ADS_SCALE = 2.926f;
    private static final float EX = 8f, EY = 14.6f, EZ = 11.6f;
    static final float DEPLOY_TILT = 42f;

    /** Distance to the first block or pickable entity under the crosshair,
     *  capped at AIM_MAX and eased over time. */
    private static float aimDistance(class_310 mc, float pt) {
        class_746 lp = mc.field_1724;
        class_243 eye = lp.method_5836(pt);
        class_243 look = lp.method_5828(pt);
        class_243 end = eye.method_1019(look.method_1021(AIM_MAX));
        // Starts at the cap, so a ray that hits nothing leaves AIM_MAX.
        double best = AIM_MAX;
        class_3965 bh = mc.field_1687.method_17742(new class_3959(eye, end,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348, lp));
        // Any result type other than field_1333 counts as a hit and shortens the distance.
        if (bh.method_17783() != class_239.class_240.field_1333)
            best = bh.method_17784().method_1022(eye);
        // The player's box is swept along the full look ray and grown by 1, so every entity the
        // ray could reach is a candidate.
        class_238 box = lp.method_5829()
            .method_18804(look.method_1021(AIM_MAX)).method_1014(1.0);
        // The last argument is the squared range, 48² = 2304; the nearer of the block and entity
        // hits wins.
        class_3966 eh = class_1675
            .method_18075(lp, eye, end, box, e -> !e.method_7325() && e.method_5863(), AIM_MAX * AIM_MAX);
        if (eh != null) best = Math.min(best, eh.method_17784().method_1022(eye));
        // time-constant smoothing in log space so the barrel can't snap
        long now = System.currentTimeMillis();
        // The first call assumes a 16 ms frame; gaps are capped at 100 ms so a stall can't jump
        // straight to the target.
        float dt = aimLast == 0 ? 0.016f : Math.min(0.1f, (now - aimLast) / 1000f);
        aimLast = now;
        // The AIM_MIN floor keeps the logarithm finite; aimDist starts at 12 and only blends
        // toward targets ≥ 2.5, so it never reaches zero.
        float target = Math.max(AIM_MIN, (float)best);
        // At 16 ms, k = 1 - e^-0.144 ≈ 0.134 per frame; 1/9 s ≈ 111 ms.
        double k = 1.0 - Math.exp(-dt * 9.0); // ~110 ms time constant
        // Blending logs is a geometric blend: halfway from 12 to 48 is 24, so near and far changes
        // ease at the same relative rate.
        aimDist = (float)Math.exp(Math.log(aimDist) + (Math.log(target) - Math.log(aimDist)) * k);
        return aimDist;
    }

    // sprint carry: a smoothed blend toward an angled carry pose (and back),
    // so start/stop ease instead of snapping
    private static float runK = 0f; private static long runLast = 0L;
    private static float runBlend(class_746 lp, float e) {
        long now = System.currentTimeMillis();
        // The first call uses dt 0, so runK can't jump.
        float dt = runLast == 0 ? 0f : Math.min(0.1f, (now - runLast) / 1000f);
        runLast = now;
        boolean run = lp.method_5624() && e < 0.05f; // at ADS we stay precise
        // Takes 200 ms to go from 0 to 1, clamped at both ends; it decays whenever aim progress is
        // 0.05 or more.
        runK = class_3532.method_15363(runK + (run ? dt / 0.2f : -dt / 0.2f), 0f, 1f);
        // For example, runK 0.25 gives 0.15625, and runK 0.5 gives 0.5.
        return runK * runK * (3f - 2f * runK); // smoothstep ease 200 ms
    }

    // walk-sway amplitude
    static final float SWAY_MOVE = 1.0f;

    private AdsRenderer() {}

    static boolean render(RenderHandEvent event, float aim) {
        class_310 mc = class_310.method_1551();
        // Returning false tells the caller not to cancel the vanilla hand.
        if (mc.field_1687 == null || mc.field_1724 == null) return false;
        // reload has its own first-person animation
        float rms = PistolAnim.reloadMs(mc.field_1724.method_5628());
        // A negative value means no reload; otherwise the reload renderer's result is returned
        // unchanged.
        if (rms >= 0) {
            return FirstPersonReload.render(event, rms);
        }
        // Aim 0.25 gives 0.15625; 0 and 1 map to themselves.
        float e = aim * aim * (3f - 2f * aim); // smoothstep of the aim progress

        float adsX = 0f, adsY = -1.2069751f, adsZ = -1.2083502f;
        class_4587 ps = event.getPoseStack();
        // Pushed here and popped just before the final return; any new return below must pop
        // first.
        ps.method_22903();
        class_746 lp = mc.field_1724;
        float pt = event.getPartialTick();
        // look sway: lag of the view rotation behind the hand-bob rotation
        float swayPitch = (lp.method_5695(pt) - class_3532.method_16439(pt, lp.field_3914, lp.field_3916)) * 0.1f;
        float swayYaw = (lp.method_5705(pt) - class_3532.method_16439(pt, lp.field_3931, lp.field_3932)) * 0.1f;
        ps.method_22907(class_7833.field_40716.rotationDegrees(-swayYaw * e));
        ps.method_22907(class_7833.field_40714.rotationDegrees(-swayPitch * e));
        // walk bob plus a slight idle drift, only while aiming
        float mLX = 0f, mLY = 0f, mRZ = 0f;
        // At the hip the bob offsets stay zero.
        if (e > 0.001f) {
            float wd = lp.field_5973 - lp.field_6039;
            float wp = -(lp.field_5973 + wd * pt) * (float)Math.PI;
            float ws = class_3532.method_16439(pt, lp.field_7505, lp.field_7483);
            // The modulo keeps t small for sin; the drift wraps every 100 s.
            double t = (System.currentTimeMillis() % 100000L) / 1000.0; // idle drift
            mLX = (float)(Math.sin(wp) * ws * SWAY_MOVE * 0.45 + Math.sin(t * 1.3) * 0.0009) * e;
            // The walk term is never negative and is subtracted below, so the bob only lowers the
            // gun.
            mLY = (float)(Math.abs(Math.cos(wp)) * ws * SWAY_MOVE * 0.35 + Math.sin(t * 1.1 + 1) * 0.001) * e;
            mRZ = (float)(Math.sin(wp) * ws * 10.0 * SWAY_MOVE) * e;
        }
        // Equip progress lowers only the hip pose (0.6 × progress); it is lerped away at ADS.
        ps.method_46416(lerp(e, HIP_X, adsX) + mLX,
            lerp(e, HIP_Y - 0.6f * event.getEquipProgress(), adsY) - mLY,
            lerp(e, HIP_Z, adsZ));
        // sprint: lower and turn the gun into the carry pose
        float rk = runBlend(lp, e);
        // runBlend runs every frame so its clock keeps advancing even when the carry pose is
        // inactive.
        if (rk > 0.001f) {
            ps.method_46416(-0.10f * rk, -0.13f * rk, 0.05f * rk);
            ps.method_22907(class_7833.field_40716.rotationDegrees(24f * rk));
            ps.method_22907(class_7833.field_40714.rotationDegrees(-20f * rk));
        }
        ps.method_22907(class_7833.field_40718.rotationDegrees(mRZ));
        // at hip, angle the barrel so it converges at the crosshair distance
        float fwd = Math.max(1.5f, aimDistance(mc, pt) - AIM_DEPTH);
        float yOff = (float)Math.toDegrees(Math.atan(AIM_SIDE / fwd));
        float pOff = (float)Math.toDegrees(Math.atan(AIM_DROP / fwd));
        // Both angles are lerped to 0 as aim goes to 1, so convergence applies only at the hip.
        ps.method_22907(class_7833.field_40716.rotationDegrees(lerp(e, yOff, 0f)));
        ps.method_22907(class_7833.field_40714.rotationDegrees(lerp(e, pOff, 0f)));
        // drone deploy arm raise (hip only)
        float dr = DroneManager.armRaise(mc.field_1724.method_5628(), System.currentTimeMillis()) * (1f - e);
        if (dr > 0) {
            float k = dr * dr * (3f - 2f * dr);
            ps.method_46416(-0.04f * k, 0.10f * k, 0.06f * k);
            ps.method_22907(class_7833.field_40714.rotationDegrees(DEPLOY_TILT * k));
        }
        float s = lerp(e, HIP_SCALE, ADS_SCALE);
        // recoil kick
        long since = GunFx.since(mc.field_1724.method_5628());
        float kick = GunFx.kick(since);
        // This is applied before the scale, so these offsets are in unscaled units.
        if (kick > 0) ps.method_46416(0f, 0.012f * kick, 0.04f * kick);
        ps.method_22905(s, s, s);
        // The kick pivot factor goes from 9 at the hip to 0.8 at ADS.
        GunFx.kickAbout(ps, kick, lerp(e, GunFx.KICK_FP_HIP, GunFx.KICK_FP_ADS));

        // muzzle anchor in camera space for the drone view
        Vector3f mt = new Vector3f(0f, 0.125f, -0.50124997f);
        // Reads the pose after scale and kick, so it has to stay after them and before the pop.
        ps.method_23760().method_23761().transformPosition(mt);
        class_4184 cam = mc.field_1773.method_19418();
        DroneManager.muzzleView = DroneManager.handViewToCam(cam, mt);
        DroneManager.muzzleViewMs = System.currentTimeMillis();
        DroneManager.noteHandProjection();
        // laser origin and direction in camera space
        Vector3f lo = new Vector3f(0f, -0.046875f, -0.41875f);
        ps.method_23760().method_23761().transformPosition(lo);
        Vector3f ld = new Vector3f(0f, 0f, -0.5f);
        // transformDirection ignores translation.
        ps.method_23760().method_23761().transformDirection(ld);
        Vector3f lc0 = DroneManager.handViewToCam(cam, lo);
        // The direction is found by mapping two points and subtracting, since handViewToCam takes
        // positions.
        Vector3f lc1 = DroneManager.handViewToCam(cam, new Vector3f(lo).add(ld));
        DroneManager.laserView = lc0;
        DroneManager.laserDirView = lc1.sub(lc0, new Vector3f());
        DroneManager.laserViewMs = System.currentTimeMillis();

        // True only while the item draws; the finally block resets it even if the item render
        // throws.
        DeimosHud.adsRender = e > 0.35f;
        try {
            mc.method_1480().method_23178(event.getItemStack(),
                class_811.field_4315,
                event.getPackedLight(), class_4608.field_21444,
                ps, event.getMultiBufferSource(), mc.field_1687, 0);
        } finally {
            DeimosHud.adsRender = false;
        }
        // hammer and glove only near the hip pose
        if (e <= 0.35f) GunFx.drawHammer(ps, event.getMultiBufferSource(), event.getPackedLight(), since);
        // The glove uses a tighter threshold (0.2) than the hammer (0.35).
        if (e <= 0.2f) GloveGeo.draw(ps, event.getMultiBufferSource(), event.getPackedLight(), since);
        drawFlash(ps, event.getMultiBufferSource(), s);
        ps.method_22909();
        return true;
    }

    private static final class_2960 FLASH =
        new class_2960("deimos", "textures/particle/muzzle_flash.png");

    /** Muzzle flash for 140 ms after the last local shot. */
    private static void drawFlash(class_4587 ps, class_4597 buf, float scale) {
        long age = System.currentTimeMillis() - ClientState.lastShotMs;
        // A negative age, from a clock step or a later lastShotMs, draws nothing.
        if (age < 0 || age >= FlashGeo.LIFE_MS) return;
        // The same muzzle point as the drone anchor.
        Vector3f tip = new Vector3f(0f, 0.125f, -0.50124997f);
        ps.method_23760().method_23761().transformPosition(tip);
        Vector3f fwd = new Vector3f(0f, 0f, -1f);
        ps.method_23760().method_23761().transformDirection(fwd);
        // The quad is 0.4 at the hip and 0.4 + 2.376 × 0.3 ≈ 1.11 at ADS.
        float quad = 0.4f + (scale - HIP_SCALE) * 0.3f;
        class_4588 vc = buf.getBuffer(GlowType.GLOW);
        // An identity matrix is used because tip and fwd are already transformed.
        FlashGeo.emit(vc, new Matrix4f(), tip.x(), tip.y(), tip.z(), fwd.x(), fwd.y(), fwd.z(), age / (float) FlashGeo.LIFE_MS,
            ClientState.lastShotMs, quad);
    }

    private static float lerp(float t, float a, float b) { return a + (b - a) * t; }
}
