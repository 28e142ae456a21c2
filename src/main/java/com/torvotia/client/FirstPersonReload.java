/*
 * Draws the first-person reload pose of a revolver for one RenderHandEvent at reload time ms.
 * render reads four PistolAnim curves, poses the gun, and draws it with the hammer, the glove, the
 * swung cylinder and the bullets. It then ends in one of three ways: the ejector-rod phase, the
 * speedloader phase, or neither. Both phases carry a model-space point through the gun pose and
 * place the player's left arm at the result. PistolAnim.reloadModel stays true during these draws,
 * and positions in model pixels are converted to blocks as (p − 8) / 16.
 */
package com.torvotia.client;

import com.torvotia.ModRegistry;

import net.minecraft.class_1007;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Vector3f;

final class FirstPersonReload {

    // Cylinder pivot, in model pixels.
    static final float PIVOT_X = 6.6F;
    static final float PIVOT_Y = 8.1F;

    // Open hinge-gap point the rod and the speedloader line up with, in model pixels.
    private static final float OPEN_X = 4.49F;
    private static final float OPEN_Y = 9.15F;
    private static final float CYL_REAR_Z = 11.7F; // px

    // Left-hand offsets [dx,dy,dz] added to the tracked point.
    private static final float[] HAND_ON_ROD = {0.0f, -0.025f, 0.0f};
    private static final float[] HAND_UNDER_LOADER = {0.0f, -0.075f, 0.02f};

    private static final float LOADER_TIP = 4.4F;
    /**
     * LOADER_KNOB matches the knob point used in render: (11.4 − 8) / 16 = 0.2125 blocks on z.
     */
    private static final float LOADER_KNOB = 11.4F;

    /** @return always true. */
    static boolean render(final RenderHandEvent event, final float ms) {
        final class_310 mc = class_310.method_1551();
        final class_1799 gun = event.getItemStack();
        final class_4587 ps = event.getPoseStack();
        final class_4597 buf = event.getMultiBufferSource();
        final int light = event.getPackedLight();

        // All four curves are sampled once, up front, from the same ms, so every part of the pose
        // comes from one moment.
        final float lift = PistolAnim.lift(ms);
        final float swing = PistolAnim.swing(ms);
        final float appr = PistolAnim.loaderApproach(ms);
        final float ins = PistolAnim.loaderInsert(ms);

        // ===== gun pose: first-person placement, shifted and turned by lift =====
        ps.method_22903();
        // lift moves the hip pose by −0.10 on x, +0.10 on y and +0.12 on z at lift = 1, and equip
        // progress lowers it by 0.60 per unit; the yaw blends from HIP_YAW at lift 0 to 14 degrees
        // at lift 1.
        ps.method_46416(AdsRenderer.HIP_X - 0.10F * lift, AdsRenderer.HIP_Y - 0.60f * event.getEquipProgress() + 0.10F * lift, AdsRenderer.HIP_Z + 0.12f * lift);
        ps.method_22907(class_7833.field_40716.rotationDegrees(14.0f * lift + (1.0f - lift) * AdsRenderer.HIP_YAW));
        ps.method_22905(AdsRenderer.HIP_SCALE, AdsRenderer.HIP_SCALE, AdsRenderer.HIP_SCALE);
        // Pitch the gun about its grip point by a lift-driven angle.
        {
            // This is the same grip point GunFx.kickAbout pivots on; translating there, rotating
            // and translating back pitches the gun about it, up to 66 degrees at full lift.
            final float gx = 0.0F, gy = -0.19999999F, gz = 0.39999998F;
            ps.method_46416(gx, gy, gz);
            ps.method_22907(class_7833.field_40714.rotationDegrees(66.0f * lift));
            ps.method_46416(-gx, -gy, -gz);
        }
        // Set true for every draw in the try block and reset in finally, so the early returns and
        // any exception still clear it.
        PistolAnim.reloadModel = true;
        try {
            mc.method_1480().method_23178(gun, class_811.field_4315, light,
                    class_4608.field_21444, ps, buf, mc.field_1687, 0);
            // 100000 ms since the last shot makes GunFx.cock return 1, so the hammer is drawn at
            // angle 0.
            GunFx.drawHammer(ps, buf, light, 100000L);
            GloveGeo.draw(ps, buf, light, 100000L);
            // the cylinder, swung about its own axis by `swing`
            ps.method_22903();
            {
                // These equal PIVOT_X and PIVOT_Y in blocks: (6.6 − 8) / 16 = −0.0875 and (8.1 −
                // 8) / 16 = 0.00625.
                final float cx = -0.087500006f, cy = 0.006250024f;
                ps.method_46416(cx, cy, 0.0f);
                ps.method_22907(class_7833.field_40718.rotationDegrees(swing));
                ps.method_46416(-cx, -cy, 0.0f);
                mc.method_1480().method_23178(new class_1799(ModRegistry.CYLINDER_PROP.get()),
                        class_811.field_4315, light, class_4608.field_21444,
                        ps, buf, mc.field_1687, 0);
                // The bullets are drawn inside the swung entry, so they turn together with the
                // cylinder.
                PistolAnim.drawBullets(ps, buf, light, ms);
            }
            ps.method_22909();
            final float rodA = PistolAnim.rodApproach(ms);
            // The rod phase is tested first, so when rodA and appr are both above 0.01 only the
            // rod branch draws.
            if (rodA > 0.01f) {
                final float rp = PistolAnim.rodPush(ms);
                // ejector rod, pushed forward by rp
                final float zf = 4.5f + 3.0f * rp;
                pin(ps, buf, light, OPEN_X, OPEN_Y, zf, 10.4F, 0.45f);
                // left hand: tracks the rod's end, moved away while rodA is below 1
                ps.method_22903();
                // x and y equal OPEN_X and OPEN_Y in blocks, e.g. (4.49 − 8) / 16 = −0.219375, and
                // z lies 0.8 px before zf, so pt0 follows the rod's moving end.
                ps.method_46416(-0.21937501F, 0.071874976F, (zf - 8.0F - 0.8F) / 16.0F);
                final Vector3f pt0 = new Vector3f(0.0F, 0.0F, 0.0F);
                // transformPosition carries the point through the whole gun pose, so pt0 keeps its
                // place after the entries are closed.
                ps.method_23760().method_23761().transformPosition(pt0);
                ps.method_22909();
                // The second method_22909 closes the gun-pose entry opened at the top, because
                // this branch returns before the closing call at the end of render.
                ps.method_22909();
                final float away = 1.0F - rodA;
                // At rodA = 0.5 the hand sits 0.15 left, 0.11 down and 0.05 forward on z of the
                // rod end; at rodA = 1 the offset is zero.
                pt0.add(-0.3F * away, -0.22F * away, 0.1F * away);
                drawLeftHand(mc, event, pt0.x + HAND_ON_ROD[0], pt0.y + HAND_ON_ROD[1], pt0.z + HAND_ON_ROD[2]);
                return true;
            }
            if (appr > 0.01f) {
                // speedloader: eased in towards the open gap, then pushed in by ins
                final float lx = lerp(appr, 1.0F, OPEN_X);
                final float ly = lerp(appr, 2.0F, OPEN_Y);
                // At appr = 1 and ins = 0, zc = 15.3 px; full insertion lowers it to 12.3 px, and
                // appr = 0 pushes it back to 21.3 px.
                final float zc = 15.299999F - 3.0f * ins + 6.0f * (1.0f - appr);
                // full loader before 1880 ms, empty one after
                final boolean full = ms < PistolAnim.LOADER_EMPTY_MS;
                ps.method_22903();
                ps.method_46416((lx - 8.0f) / 16.0f, (ly - 8.0f) / 16.0f, (zc - 8.0f) / 16.0f);
                mc.method_1480().method_23178(new class_1799(full
                                ? ModRegistry.SPEEDLOADER_PROP.get() : ModRegistry.SPEEDLOADER_EMPTY_PROP.get()),
                        class_811.field_4315, light, class_4608.field_21444, ps, buf, mc.field_1687, 0);
                // left hand: holds the loader's knob
                final Vector3f knob = new Vector3f(0.0F, 0.0F, 0.21249998F);
                // The knob point is taken relative to the loader's translated origin, before the
                // loader entry is closed.
                ps.method_23760().method_23761().transformPosition(knob);
                // Closes the loader entry and then the gun-pose entry before the early return.
                ps.method_22909();
                ps.method_22909();
                drawLeftHand(mc, event, knob.x + HAND_UNDER_LOADER[0], knob.y + HAND_UNDER_LOADER[1],
                        knob.z + HAND_UNDER_LOADER[2]);
                return true;
            }
        } finally {
            PistolAnim.reloadModel = false;
        }
        // Reached only when neither phase is active; it closes the gun-pose entry.
        ps.method_22909();
        return true;
    }

    /**
     * pin samples this texture only at UV (0.5, 0.5).
     */
    private static final class_2960 WHITE = new class_2960("textures/misc/white.png");

    // Dark box of half-width r around (cx, cy) from z0 to z1, in model pixels.
    static void pin(final class_4587 ps, final class_4597 buf, final int light,
            final float cx, final float cy, final float z0, final float z1, final float r) {
        final class_4588 vc = buf.getBuffer(class_1921.method_23578(WHITE));
        final class_4587.class_4665 pose = ps.method_23760();
        // Example: cx = 4.49 and r = 0.45 give x from (4.04 − 8) / 16 = −0.2475 to (4.94 − 8) / 16
        // = −0.19125.
        final float x0 = (cx - r - 8) / 16, x1 = (cx + r - 8) / 16;
        final float y0 = (cy - r - 8) / 16, y1 = (cy + r - 8) / 16;
        final float a = (z0 - 8) / 16, b = (z1 - 8) / 16;
        // Each row is one face: four corners as x, y, z triples, then the face normal in
        // q[12..14].
        final float[][] f = {
                {x0, y0, a, x1, y0, a, x1, y0, b, x0, y0, b, 0, -1, 0},
                {x0, y1, b, x1, y1, b, x1, y1, a, x0, y1, a, 0, 1, 0},
                {x0, y0, a, x0, y0, b, x0, y1, b, x0, y1, a, -1, 0, 0},
                {x1, y0, b, x1, y0, a, x1, y1, a, x1, y1, b, 1, 0, 0},
                {x1, y0, b, x0, y0, b, x0, y1, b, x1, y1, b, 0, 0, 1},
                {x0, y0, a, x1, y0, a, x1, y1, a, x0, y1, a, 0, 0, -1},
        };
        for (final float[] q : f) {
            for (int i = 0; i < 4; i++) {
                // Every vertex gets the same opaque dark colour 0xFF3A3A40 and the same UV.
                Vtx.full(vc, pose, q[i * 3], q[i * 3 + 1], q[i * 3 + 2], 0xFF3A3A40, 0.5F, 0.5F, class_4608.field_21444, light, q[12], q[13], q[14]);
            }
        }
    }

    // Draws the player's left arm posed around the given point.
    private static void drawLeftHand(final class_310 mc, final RenderHandEvent event,
            final float kx, final float ky, final float kz) {
        final class_4587 ps = event.getPoseStack();
        ps.method_22903();
        // Each later rotation and translation applies in the space left by the one before it, so
        // reordering them changes the arm's final pose.
        ps.method_46416(kx - 0.2f, ky - 0.19f, kz + 0.20f);
        ps.method_22907(class_7833.field_40716.rotationDegrees(-45.0f));
        ps.method_22907(class_7833.field_40714.rotationDegrees(-28.0f));
        ps.method_22904(1.0, 3.6, 3.5);
        ps.method_22907(class_7833.field_40718.rotationDegrees(-120.0f));
        ps.method_22907(class_7833.field_40714.rotationDegrees(200.0f));
        ps.method_22907(class_7833.field_40716.rotationDegrees(135.0f));
        ps.method_22904(-5.6, 0.0, 0.0);
        // The arm is drawn only when the player's renderer is a class_1007 and method_5767 on the
        // player is false; the entry is closed either way.
        if (mc.method_1561().method_3953(mc.field_1724) instanceof class_1007 pr && !mc.field_1724.method_5767()) {
            pr.method_4221(ps, event.getMultiBufferSource(), event.getPackedLight(), mc.field_1724);
        }
        ps.method_22909();
    }

    private static float smooth(float x) {
        x = Math.max(0, Math.min(1, x));
        return x * x * (3 - 2 * x);
    }

    private static float lerp(final float t, final float a, final float b) {
        return a + (b - a) * t;
    }

    private FirstPersonReload() {
    }
}
