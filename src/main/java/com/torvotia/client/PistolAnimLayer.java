package com.torvotia.client;

import com.torvotia.ModRegistry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_918;
import net.minecraft.class_922;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Draws the pistol on the player's arm model. The gun travels on the hand and the arms are posed from the
 * shoulder for the hip carry, aiming, sprinting, reloading and deploying.
 */
public final class PistolAnimLayer
        extends class_3887<class_742, class_591<class_742>> {
    // Hand-frame display transforms (degrees and pixels), blended between sighted (ADS_*) and base (BASE_*).
    private static final float[] BASE_ROT  = {7.01f, 0.0f, 0.0f};
    private static final float[] BASE_T    = {0.0f, 2.18f, -3.28f};
    private static final float[] ADS_ROT   = {5.73f, -17.19f, 0f};
    private static final float[] ADS_T     = {1.04f, 2.09f, -3.17f};
    private static final float DS = 0.55f;       // display scale

    // Barrel axis in the gun frame: tip and rear points used to measure the aim direction.
    private static final float TIP_Y  = 0.125f;
    private static final float TIP_Z  = -0.48125f;
    private static final float REAR_Z = 0.25f;
    // Roll of the hand frame (degrees) at full deploy.
    static final float DEPLOY_TILT  = -40f;

    static final float ADS_RAISE    = 0.04f;
    static final float OFF_X        = 7.4f;
    static final float OFF_Y        = 3.8f;
    static final float OFF_Z        = 12.2f;

    public PistolAnimLayer(
            class_3883<class_742, class_591<class_742>> parent) {
        super(parent);
    }

    /** Per-entity sprint blend {value, last time}, eased toward 1 while running so the sprint carry doesn't snap. */
    private static final Map<Integer, double[]> SPRINT =
            new HashMap<>();

    /**
     * Eases the stored blend linearly toward 1 while allowed and running, otherwise toward 0, and
     * returns it smoothed. The state is keyed by p.method_5628() and created as {0, now}, so the
     * first call has dt 0 and starts from 0.
     */
    private static float sprint(class_742 p, boolean allowed) {
        double now = System.nanoTime() / 1e9;
        double[] st = SPRINT.computeIfAbsent(p.method_5628(), k -> new double[]{0, now});
        // The elapsed time is capped at 0.1 s, so after a long gap one call moves the blend at
        // most half way (0.1 / 0.20 = 0.5).
        double dt = Math.min(0.1, now - st[1]);
        st[1] = now;
        double target = allowed && p.method_5624() ? 1.0 : 0.0;
        // A full 0 to 1 change takes 0.20 s. At 60 fps dt is about 0.0167, so each step is about
        // 0.083, or roughly 12 frames.
        double step = dt / 0.20; // ease, not snap
        st[0] = st[0] < target ? Math.min(target, st[0] + step) : Math.max(target, st[0] - step);
        // Only the returned value is smoothed; the stored value stays linear, so the easing rate
        // never depends on the curve.
        return smooth((float)st[0]);
    }

    /**
     * Clamps to [0, 1] and applies 3x² − 2x³. For example 0.5 stays 0.5 and 0.25 gives 0.15625.
     */
    private static float smooth(float x) {
        x = Math.max(0f, Math.min(1f, x));
        return x * x * (3f - 2f * x);
    }

    /**
     * t is not clamped. t = 0 gives a and t = 1 gives b.
     */
    private static float lerp(float t, float a, float b) {
        return a + (b - a) * t;
    }

    @Override
    public void method_4199(class_4587 ps,
            class_4597 buffer,
            int light,
            class_742 player,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        int id = player.method_5628();
        class_1799 gun = player.method_6047();
        // Returning here leaves the arm parts untouched, so nothing needs restoring.
        if (!gun.method_31574(ModRegistry.PISTOL.get())) return;

        long nowMs = System.currentTimeMillis();
        float rms = PistolAnim.reloadMs(id);
        // A negative reloadMs means no reload is running.
        boolean reload = rms >= 0f;
        float p = PistolAnim.aimProgress(id);
        float dep = DroneManager.armRaise(id, nowMs);
        // Reload takes precedence: deploy posing is ignored while reloading.
        boolean deploy = !reload && dep > 0f;
        float e = smooth(p);

        class_591<class_742> m = method_17165();
        // Gun arm and off arm are picked by handedness.
        boolean rightMain = player.method_6068() == class_1306.field_6183;
        class_630 gunArm = rightMain ? m.field_3401 : m.field_27433;
        class_630 gunSleeve = rightMain ? m.field_3486 : m.field_3484;
        class_630 offArm = rightMain ? m.field_27433 : m.field_3401;
        class_630 offSleeve = rightMain ? m.field_3484 : m.field_3486;
        float s = rightMain ? 1f : -1f; // lateral mirror

        // The arm parts are shared with the player model: snapshot their rotations and restore them in a finally.
        float[] g0 = {gunArm.field_3654, gunArm.field_3675, gunArm.field_3674};
        float[] o0 = {offArm.field_3654, offArm.field_3675, offArm.field_3674};
        // Sprint only applies when not aiming, reloading or deploying.
        float sprintK = sprint(player, e < 0.05f && !reload && !deploy);
        // This is the arm raise: −0.28 rad at the hip and 0.04 rad when sighted, pulled toward
        // −0.80 by sprint.
        float a = lerp(e, -0.28f, ADS_RAISE);
        a = lerp(sprintK, a, -0.80f);   // sprint carries the gun lower
        // −π/2 points the arm forward, offset by a and by the x rotation of m.field_3398. Example:
        // at the hip with no sprint this is −1.2908 plus that rotation.
        float holdGx = -1.5707964f - a + m.field_3398.field_3654;
        float holdGy = (-0.30f - 0.55f * sprintK) * s + m.field_3398.field_3675;
        long since = GunFx.since(id);
        float kick = GunFx.kick(since);
        holdGx -= 0.10f * kick;
        // The off arm sits 0.03 rad beyond the gun arm unless the solve below replaces it.
        float holdOx = holdGx - 0.03f;
        float holdOy =  (0.60f - 0.35f * sprintK) * s + m.field_3398.field_3675;
        // This counters a in the gun's display rotation and fades out with sprint. At the hip a =
        // −0.28 gives about 16.04°.
        float extraRx = -(float)Math.toDegrees(a) * (1.0f - sprintK);

        // Aim the support arm at the gun's grip, blended out as sprint rises.
        if (sprintK < 0.5f) {
            // supportArm builds the hand frame from the gun arm's current pose, so the gun arm is
            // posed first.
            gunArm.field_3654 = holdGx; gunArm.field_3675 = holdGy; gunArm.field_3674 = 0f;
            float[] ik = supportArm(m, rightMain ? net.minecraft.class_1306.field_6183
                    : net.minecraft.class_1306.field_6182, offArm, extraRx);
            if (ik != null) {
                float w = 1.0f - 2.0f * sprintK;
                holdOx = lerp(w, holdOx, ik[0]);
                holdOy = lerp(w, holdOy, ik[1]);
            }
        }

        float gx = holdGx, gy = holdGy, gz = 0f;
        float ox = holdOx, oy = holdOy, oz = 0f;
        float appr = 0f, ins = 0f, lift = 0f;
        float dk = 0f; // blend from the sighted display transform toward the base one
        float tilt = 0f;
        if (reload) {
            lift = PistolAnim.lift(rms);
            appr = PistolAnim.loaderApproach(rms);
            ins  = PistolAnim.loaderInsert(rms);
            // The off arm follows the largest of 0.65·lift, the loader approach and the rod
            // approach.
            float help = Math.max(Math.max(0.65f * lift, appr), PistolAnim.rodApproach(rms));
            float rgx = -0.30f - 1.05f * lift;
            float rgy = -s * (0.12f + 0.22f * lift);
            float rox = -0.25f - 0.95f * help - 0.10f * ins - 0.10f * PistolAnim.rodPush(rms);
            float roy =  s * (0.15f + 0.50f * help);
            gx = lerp(lift, holdGx, rgx);
            gy = lerp(lift, holdGy, rgy);
            // Scaled by 1.5 so the off arm finishes its move once the driving value reaches 2/3.
            float k = Math.min(1f, Math.max(lift, help) * 1.5f);
            ox = lerp(k, holdOx, rox);
            oy = lerp(k, holdOy, roy);
            // As lift rises, the display moves from the sighted transform to the base one.
            dk = lift;
            extraRx *= 1.0f - lift;
        } else if (deploy) {
            float k = smooth(dep);
            gx = lerp(k, holdGx, -0.55f);
            gy = lerp(k, holdGy, -s * 0.12f);
            dk = k;
            extraRx *= (1f - k);
            // This gives −40° of roll at full deploy.
            tilt = DEPLOY_TILT * k;
        }
        gunArm.field_3654 = gx; gunArm.field_3675 = gy; gunArm.field_3674 = gz;
        gunSleeve.method_17138(gunArm);
        if (!deploy) {
            offArm.field_3654 = ox; offArm.field_3675 = oy; offArm.field_3674 = oz;
            offSleeve.method_17138(offArm);
        }

        // Parts may be hidden; force them visible for this draw and restore the original flags afterwards.
        boolean gunSkip = gunArm.field_38456;
        boolean offSkip = offArm.field_38456;
        try {
            int overlay = class_922.method_23622(player, 0.0f);
            class_4588 vc = buffer.getBuffer(class_1921.method_23578(player.method_3117()));
            // Only the gun arm and sleeve are drawn while deploying.
            class_630[] drawn = deploy ? new class_630[]{gunArm, gunSleeve}
                                       : new class_630[]{gunArm, gunSleeve, offArm, offSleeve};
            // When player.method_5767() is true no arm parts are drawn, but the gun and props
            // still are.
            if (player.method_5767()) drawn = new class_630[0];
            for (class_630 part : drawn) {
                // Only the arm flags are captured above, and the outer finally restores those.
                part.field_38456 = false;
                part.method_22698(ps, vc, light, overlay);
            }

            class_1306 gunSide = player.method_6068();
            class_1306 offSide = gunSide.method_5928();
            boolean gunLeft = gunSide == class_1306.field_6182;
            class_918 ir = net.minecraft.class_310.method_1551().method_1480();
            // Flags for PistolAnim while the gun is drawn here.
            PistolAnim.drawingOwn = true;
            PistolAnim.reloadModel = reload;
            // The inner finally clears both flags even if a draw throws.
            try {
            // Gun on this arm's hand.
            ps.method_22903();
            handFrame(ps, m, gunSide);
            if (tilt != 0f) ps.method_22907(class_7833.field_40714.rotationDegrees(tilt));
            display(ps, gunLeft, dk, extraRx);
                            // At rest, pitch the gun so its barrel follows the head pitch.
                            if (!reload && !deploy && sprintK < 0.05f) {
                                float corr = alignPitch(ps, headPitch);
                                if (corr != 0f) GunFx.kickAbout(ps, 1f, corr);
                            }
                            GunFx.kickAbout(ps, kick, GunFx.KICK_TP);
                            // This is recorded after the pitch and kick adjustments, so the muzzle
                            // matches the barrel as drawn.
                            noteMuzzle(id, ps);
                            ir.method_23177(player, gun, class_811.field_4315,
                                    gunLeft, ps, buffer, player.method_37908(), light, class_4608.field_21444, id);
                            GunFx.drawHammer(ps, buffer, light, since);
                            ps.method_22909();

                            // The cylinder frame repeats the hand frame and display, but without
                            // the alignment and kick applied to the gun.
                            if (reload) {
                                float swing = PistolAnim.swing(rms);
                                // Cylinder swung out about its pivot.
                                ps.method_22903();
                                handFrame(ps, m, gunSide);
                                display(ps, gunLeft, dk, extraRx);
                                float cx = -0.087500006f, cy = 0.006250024f;
                                // Translate, rotate, translate back: this turns the cylinder by
                                // swing about the point (cx, cy).
                                ps.method_46416(cx, cy, 0.0f);
                                ps.method_22907(class_7833.field_40718.rotationDegrees(swing));
                                ps.method_46416(-cx, -cy, 0.0f);
                                ir.method_23177(player, new class_1799(ModRegistry.CYLINDER_PROP.get()), class_811.field_4315,
                                        gunLeft, ps, buffer, player.method_37908(), light, class_4608.field_21444, id);
                                PistolAnim.drawBullets(ps, buffer, light, rms);
                                ps.method_22909();

                                // Speedloader in the off hand, full until it has been used.
                                if (appr > 0.02f) {
                                    boolean offLeft = offSide == class_1306.field_6182;
                                    ps.method_22903();
                                    handFrame(ps, m, offSide);
                                    ir.method_23177(player,
                                            new class_1799((rms < PistolAnim.LOADER_EMPTY_MS
                                                    ? ModRegistry.SPEEDLOADER_PROP
                                                    : ModRegistry.SPEEDLOADER_EMPTY_PROP).get()),
                                            offLeft ? class_811.field_4323 : class_811.field_4320,
                                            offLeft, ps, buffer, player.method_37908(), light, class_4608.field_21444, id + 1);
                                    ps.method_22909();
                                }
                            }
                            } finally {
                        PistolAnim.drawingOwn = false;
                        PistolAnim.reloadModel = false;
                    }
                } finally {
            // This runs even if drawing throws, so the shared model parts always get back their
            // rotations and hidden flags.
            gunArm.field_3654 = g0[0]; gunArm.field_3675 = g0[1]; gunArm.field_3674 = g0[2];
            gunSleeve.method_17138(gunArm);
            offArm.field_3654 = o0[0]; offArm.field_3675 = o0[1]; offArm.field_3674 = o0[2];
            offSleeve.method_17138(offArm);
            gunArm.field_38456 = gunSkip;
            offArm.field_38456 = offSkip;
        }
    }

    /** Applies the gun's display transform in the hand frame, blended by {@code dk}, mirrored for the left hand. */
    private static void display(class_4587 ps, boolean left, float dk, float extraRx) {
        float tx = lerp(dk, ADS_T[0], BASE_T[0]);
        float ty = lerp(dk, ADS_T[1], BASE_T[1]);
        float tz = lerp(dk, ADS_T[2], BASE_T[2]);
        // extraRx is added on top of the blended X rotation.
        float rx = lerp(dk, ADS_ROT[0], BASE_ROT[0]) + extraRx;
        float ry = lerp(dk, ADS_ROT[1], BASE_ROT[1]);
        float rz = lerp(dk, ADS_ROT[2], BASE_ROT[2]);
        // Pixels are divided by 16 to give blocks, e.g. sighted tx 1.04 becomes 0.065. Left hand
        // mirrors the X offset and the Y and Z rotations.
        ps.method_46416((left ? -tx : tx) / 16f, ty / 16f, tz / 16f);
        ps.method_22907(new Quaternionf()
                .rotationXYZ((float)Math.toRadians(rx), (float)Math.toRadians(left ? -ry : ry),
                        (float)Math.toRadians(left ? -rz : rz)));
        ps.method_22905(DS, DS, DS);
        ps.method_46416(-0.0f, 0.0f, 0.0f);
    }

    /** World pitch (degrees) of the barrel axis in a gun-frame matrix. */
    private static float axisPitch(Matrix4f M) {
        class_4184 cam = net.minecraft.class_310.method_1551().field_1773.method_19418();
        Vector3f tip = M.transformPosition(new Vector3f(0f, TIP_Y, TIP_Z));
        Vector3f rear = M.transformPosition(new Vector3f(0f, TIP_Y, REAR_Z));
        class_243 d = DroneManager.viewDirToWorld(cam, tip.sub(rear));
        double len = d.method_1033();
        // Gives the asin of the vertical share of the direction. The clamp absorbs rounding past
        // ±1, and a zero-length axis gives 0.
        return len < 1e-6 ? 0f : (float)Math.toDegrees(Math.asin(Math.max(-1.0, Math.min(1.0, d.field_1351 / len))));
    }

    /**
     * Pitch correction (degrees, clamped to ±14) that brings the barrel axis to the head pitch. The slope per degree
     * of rotation about the grip is sampled from this frame's matrix; small errors or a flat slope give no correction.
     */
    private static float alignPitch(class_4587 ps, float headPitch) {
        Matrix4f M = ps.method_23760().method_23761();
        // The error is zero when the barrel pitch equals −headPitch.
        float basePitch = axisPitch(M), err = basePitch + headPitch;
        if (Math.abs(err) < 0.05f) return 0f;
        float gy = -0.19999999f, gz = 0.39999998f; // grip pivot
        Matrix4f T = new Matrix4f(M)
                .translate(0f, gy, gz).rotateX((float)Math.toRadians(1.0)).translate(0f, -gy, -gz);
        // The slope is degrees of barrel pitch per degree of rotation.
        float slope = axisPitch(T) - basePitch;
        if (Math.abs(slope) < 0.2f) return 0f;
        // One linear step, e.g. err 3 with slope −1 gives 3°. The result is clamped to ±14°.
        return Math.max(-14f, Math.min(14f, -err / slope));
    }

    /** Records this frame's muzzle position and direction, and the laser's origin and direction, in world space. */
    private static void noteMuzzle(int id, class_4587 ps) {
        class_4184 cam = net.minecraft.class_310.method_1551().field_1773.method_19418();
        Vector3f tip = ps.method_23760().method_23761()
                .transformPosition(new Vector3f(0f, TIP_Y, TIP_Z));
        Vector3f rear = ps.method_23760().method_23761()
                .transformPosition(new Vector3f(0f, TIP_Y, REAR_Z));
        class_243 t = DroneManager.viewToWorld(cam, tip);
        class_243 d = DroneManager.viewDirToWorld(cam, new Vector3f(tip).sub(rear));
        // The direction is normalized only when it is non-degenerate; otherwise it is passed on as
        // is.
        if (d.method_1027() > 1e-8) d = d.method_1029();
        PistolAnim.noteMuzzle(id, t, d);
        // Laser line below the barrel.
        Vector3f lo = ps.method_23760().method_23761().transformPosition(new Vector3f(0f, -3f / 64f, -0.41875f));
        Vector3f lr = ps.method_23760().method_23761().transformPosition(new Vector3f(0f, -3f / 64f, 0.08125001f));
        class_243 o = DroneManager.viewToWorld(cam, lo);
        class_243 ld = DroneManager.viewDirToWorld(cam, new Vector3f(lo).sub(lr));
        if (ld.method_1027() > 1e-8) LaserFx.noteThird(id, o, ld.method_1029());
    }

    /** Returns the off arm's {x, y} rotations that point it at the gun's grip, or null if the grip sits at the pivot. */
    private float[] supportArm(class_591<class_742> m, net.minecraft.class_1306 gunSide,
        class_630 offArm, float extraRx) {
        // A fresh stack keeps this measurement off the render stack. dk = 0 uses the sighted
        // transform.
        class_4587 tmp = new class_4587();
        handFrame(tmp, m, gunSide);
        display(tmp, gunSide == net.minecraft.class_1306.field_6182, 0f, extraRx);
        // Support grip point in the gun frame.
        Vector3f f = tmp.method_23760().method_23761()
                .transformPosition(new Vector3f(-0.037499994f, -0.2625f, 0.2625f));
        // Direction from the off arm's pivot to the grip.
        float Ox = f.x - offArm.field_3657 / 16f, Oy = f.y - offArm.field_3656 / 16f, Oz = f.z - offArm.field_3655 / 16f;
        float len = (float)Math.sqrt(Ox * Ox + Oy * Oy + Oz * Oz);
        if (len < 1e-4f) return null;
        Ox /= len; Oy /= len; Oz /= len;
        // theta is the negated angle between the direction and +Y.
        float cosT = Math.max(-1f, Math.min(1f, Oy)), theta = -(float)Math.acos(cosT), sinT = (float)Math.sin(theta);
        // When the direction is nearly straight along Y the Y rotation is undefined, so it is set
        // to 0.
        if (Math.abs(sinT) < 1e-3f) return new float[]{theta, 0f};
        return new float[]{theta, (float)Math.atan2(Ox / sinT, Oz / sinT)};
    }

    /** Moves the stack from the given arm's pivot into its hand frame. */
    private void handFrame(class_4587 ps, class_591<class_742> m, net.minecraft.class_1306 arm) {
        m.method_2803(arm, ps);
        ps.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(-90f));
        ps.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(180.0f));
        float side = arm == net.minecraft.class_1306.field_6182 ? -1.0f : 1.0f;
        // The 1-pixel X offset is mirrored for the left arm.
        ps.method_46416(side / 16f, 0.125f, -0.625f);
    }
}
