/*
 * Time curves and drawing helpers for the revolver's shot kick and hammer. noteShot records a
 * timestamp per integer id, and since turns it into elapsed ms. kick, cock and thumbContact map
 * elapsed ms to weights from 0 to 1. hammerDeg and spur turn the cock weight into the hammer angle
 * and the spur's position in model pixels. kickAbout and drawHammer apply these angles to the
 * class_4587 passed in.
 */
package com.torvotia.client;

import com.torvotia.ModRegistry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_7833;
import net.minecraft.class_811;

final class GunFx {
    static final float KICK_FP_HIP = 9.0f;
    static final float KICK_FP_ADS = 0.8f;
    static final float KICK_TP = 14.0f;
    static final float COCK_DEG = 34.0f;
    static final float HP_X = 8.0f, HP_Y = 11.2f, HP_Z = 15.3f;
    static final float SPUR_Y = 2.2f, SPUR_Z = 1.65f;
    private static final Map<Integer, Long> SHOT = new HashMap<>();

    private GunFx() {
    }

    static void noteShot(final int id) {
        SHOT.put(id, System.currentTimeMillis());
    }

    static long since(final int id) {
        final Long t = SHOT.get(id);
        // An id with no recorded shot reads as 100000 ms, past the end of every curve, so kick is
        // 0 and cock is 1.
        return t == null ? 100000L : Math.max(0L, System.currentTimeMillis() - t);
    }

    static void clear() {
        SHOT.clear();
    }

    static float kick(final long ms) {
        if (ms > 700L) return 0.0f;
        // Rises as x(2 − x) to 1 over 45 ms, then decays exponentially: at 160 ms it is e^−1 ≈
        // 0.37, and after 700 ms it is cut to 0.
        if (ms < 45L) {
            final float x = ms / 45.0f;
            return x * (2.0f - x);
        }
        return (float) Math.exp(-(ms - 45L) / 115.0);
    }

    static float cock(final long ms) {
        // Falls from 1 to 0 in 35 ms, stays at 0 until 150 ms, then eases back to 1 by 400 ms;
        // smooth already clamps to 1 between 400 and 420 ms.
        if (ms >= 420L) return 1.0f;
        if (ms < 35L) return 1.0f - ms / 35.0f;
        if (ms < 150L) return 0.0f;
        return smooth((ms - 150L) / 250.0f);
    }

    static float thumbContact(final long ms) {
        if (ms >= 420L) return 1.0f;
        if (ms < 30L) return 1.0f;
        // Contact drops smoothly between 30 and 110 ms, stays at 0 until 140 ms, and is back to 1
        // by 230 ms.
        if (ms < 110L) return 1.0f - smooth((ms - 30L) / 80.0f);
        if (ms < 140L) return 0.0f;
        return smooth((ms - 140L) / 90.0f);
    }

    static float hammerDeg(final float cock) {
        // cock = 0 gives −34 degrees and cock = 1 gives 0.
        return -COCK_DEG * (1.0f - cock);
    }

    static float[] spur(final float cock) {
        final double a = Math.toRadians(hammerDeg(cock));
        // Rotates the spur offset (SPUR_Y, SPUR_Z) about x by the hammer angle and adds it to the
        // hinge; at cock = 1 this gives (8, 13.4, 16.95).
        final float y = (float) (SPUR_Y * Math.cos(a) - SPUR_Z * Math.sin(a));
        final float z = (float) (SPUR_Y * Math.sin(a) + SPUR_Z * Math.cos(a));
        return new float[]{HP_X, HP_Y + y, HP_Z + z};
    }

    static void kickAbout(final class_4587 ps, final float kick, final float deg) {
        if (kick <= 0.0f) return;
        final float gy = -0.19999999f, gz = 0.39999998f;
        ps.method_46416(0.0f, gy, gz);
        ps.method_22907(class_7833.field_40714.rotationDegrees(deg * kick));
        ps.method_46416(0.0f, -gy, -gz);
    }

    static void drawHammer(final class_4587 ps, final class_4597 buf, final int light, final long sinceMs) {
        final class_310 mc = class_310.method_1551();
        // py and pz are HP_Y and HP_Z in blocks, (11.2 − 8) / 16 = 0.2 and (15.3 − 8) / 16 =
        // 0.45625, and px = 0 matches HP_X = 8.
        final float px = 0, py = 0.19999999f, pz = 0.45625f;
        ps.method_22903();
        ps.method_46416(px, py, pz);
        ps.method_22907(class_7833.field_40714.rotationDegrees(hammerDeg(cock(sinceMs))));
        ps.method_46416(-px, -py, -pz);
        mc.method_1480().method_23178(new class_1799(ModRegistry.HAMMER_PROP.get()),
                class_811.field_4315, light, class_4608.field_21444, ps, buf, mc.field_1687, 0);
        ps.method_22909();
    }

    static float smooth(float x) {
        x = Math.max(0, Math.min(1, x));
        return x * x * (3 - 2 * x);
    }
}
