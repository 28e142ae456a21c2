package com.torvotia;

import net.minecraft.class_1306;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Pistol geometry used to place the barrel tip in world space, in first and
 * third person.
 */
public final class PistolGeo {
    private PistolGeo() {}

    // model pixels (16 = 1 block)
    private static final double TIP_X = 8, TIP_Y = 10, TIP_Z = 0.3;  // barrel muzzle origin
    public static final double GRIP_Y = 4.8;
    public static final double GRIP_Z = 14.4;

    // hip-fire transform (blocks)
    private static final double HIP_X = 0.56, HIP_Y = -0.41375, HIP_Z = -0.945,
            HIP_YAW = 8.0, HIP_SCALE = 0.55;
    private static final double EYE_DIST = 0.55;

    // ADS transform
    private static final double ADS_SCALE = 2.926;
    private static final double EX = 8.0, EY = 14.6, EZ = 11.6;

    /** Forward, right and up vectors of the player's look direction. */
    private static class_243[] basis(class_3222 player) {
        class_243 fwd = player.method_5720();
        // When the look is vertical this product has near-zero length. The check below then
        // substitutes a fixed axis.
        class_243 right = fwd.method_1036(new class_243(0, 1, 0));
        if (right.method_1027() < 1.0e-6) right = new class_243(1, 0, 0);    // looking straight up or down
        else right = right.method_1029();
        // Up is derived from right and forward, so the three basis vectors stay perpendicular at
        // any pitch.
        class_243 up = right.method_1036(fwd).method_1029();
        return new class_243[]{fwd, right, up};
    }

    /**
     * First-person barrel tip in world space, given as camera-relative
     * right/up/back offsets from the eye.
     */
    public static class_243 tipFirstPerson(class_3222 player, boolean aiming) {
        class_243[] b = basis(player);
        double cr, cu, cf;
        // The aimed offsets are fixed values. HIP_YAW and the hip pivot do not apply.
        if (aiming) {
            cr = 0.0;
            cu = -0.841225;
            cf = -2.6164875;
        } else {
            double px = 0.0, py = 0.06875, pz = -0.2646875;
            // Worked example with 8°: cos ≈ 0.9903 and sin ≈ 0.1392. That gives cr ≈ 0.56 − 0.0368
            // = 0.5232, cu = −0.345 and cf ≈ −0.945 − 0.2621 = −1.2071.
            double a = Math.toRadians(HIP_YAW);
            // offset rotated by the hip yaw around the hip pivot
            cr = HIP_X + px * Math.cos(a) + pz * Math.sin(a);
            cu = HIP_Y + py;
            cf = HIP_Z - px * Math.sin(a) + pz * Math.cos(a);
        }
        return player.method_33571()
                .method_1019(b[1].method_1021(cr))
                .method_1019(b[2].method_1021(cu))
                .method_1019(b[0].method_1021(-cf));   // forward = -cf in world basis
    }

    /**
     * Third-person muzzle, estimated from the shoulder: when aiming the hand is
     * held out along the look direction, otherwise the arm hangs down with the
     * gun tilted forward.
     */
    public static class_243 tipThirdPerson(class_3222 player, boolean aiming) {
        final double FWD = 0.48468750000000005;       // muzzle ahead of the grip
        final double UP = 0.17875000000000002;
        // This basis is horizontal and uses only this angle, so looking up or down never moves the
        // shoulder.
        double rad = Math.toRadians(player.field_6283);
        class_243 bodyFwd = new class_243(-Math.sin(rad), 0, Math.cos(rad));
        class_243 bodyRight = new class_243(-Math.cos(rad), 0, -Math.sin(rad));
        // The shoulder sits 0.31 blocks to one side, chosen by the arm check. The aimed hand bows
        // out opposite to that sign.
        double side = player.method_6068() == class_1306.field_6183 ? 0.31 : -0.31;
        double shoulderLift = player.method_18276() ? 1.12 : 1.38; // lower while sneaking
        class_243 shoulder = player.method_19538().method_1031(0.0, shoulderLift, 0.0)
                .method_1019(bodyRight.method_1021(side));
        final double BOW_OUT = 0.19;
        if (aiming) {
            class_243[] basis = basis(player);
            // Aimed: the hand is 0.60 ahead of the shoulder along the look, and the muzzle is
            // 0.4847 further ahead, about 1.085 in total.
            class_243 hand = shoulder.method_1019(basis[0].method_1021(0.60))
                    .method_1019(basis[1].method_1021(-Math.signum(side) * BOW_OUT));
            return hand.method_1019(basis[0].method_1021(FWD))
                    .method_1019(basis[2].method_1021(UP));
        }
        // one-handed: arm down, gun tilted forward
        final double ARM_LEN = 0.595;
        // sin 25° ≈ 0.4226 and cos 25° ≈ 0.9063. That makes dir and up unit vectors with dot
        // product 0.4226·0.9063 − 0.9063·0.4226 = 0.
        final double TILT = Math.toRadians(25);
        class_243 hand = shoulder.method_1031(0.0, -ARM_LEN, 0.0)
                .method_1019(bodyFwd.method_1021(0.19));
        class_243 dir = bodyFwd.method_1021(Math.sin(TILT)).method_1031(0.0, -Math.cos(TILT), 0.0);
        class_243 up = bodyFwd.method_1021(Math.cos(TILT)).method_1031(0.0, Math.sin(TILT), 0.0);
        return hand.method_1019(dir.method_1021(FWD)).method_1019(up.method_1021(UP));
    }

}
