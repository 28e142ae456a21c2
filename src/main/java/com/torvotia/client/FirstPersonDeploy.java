/*
 * Draws the first-person deploy pose while DroneManager reports a raise above a small threshold.
 * The local player's arm is eased from a rest position toward a raised one. If the drone is on the
 * hand, the drone and its lamp glow are drawn there, and its view-space position and projection
 * are noted in DroneManager. render takes its pose stack, buffers and light from a RenderHandEvent
 * and pairs every push with a pop.
 */
package com.torvotia.client;

import net.minecraft.class_1007;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_746;
import net.minecraft.class_7833;

import org.joml.Vector3f;

final class FirstPersonDeploy {

    /**
     * This is the rest offset of the arm pose. RAISE_X to RAISE_Z are added on top, scaled by the
     * eased progress, and RAISE_TILT_DEG tilts the arm over the same range.
     */
    private static final float REST_X = -0.64f;
    private static final float REST_Y = -0.60f;
    private static final float REST_Z = -0.72f;

    private static final float RAISE_X = 0.16f;
    private static final float RAISE_Y = 0.38f;
    private static final float RAISE_Z = 0.05f;
    private static final float RAISE_TILT_DEG = -22f;

    /**
     * This is the drone's offset in the raised arm's frame; the hover value is added to the upward
     * part.
     */
    private static final float DRONE_UP = 0.30f;
    private static final float DRONE_FWD = -0.16f;

    static void render(RenderHandEvent event) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null) {
            return;
        }
        long now = System.currentTimeMillis();
        float raise = DroneManager.armRaise(player.method_5628(), now);
        // The small threshold skips drawing once the raise has nearly settled to zero.
        if (raise <= 0.001f) {
            return;
        }

        // smoothstep easing of the raise progress
        float t = raise * raise * (3f - 2f * raise);
        class_4587 poseStack = event.getPoseStack();
        class_4597 buffer = event.getMultiBufferSource();
        int light = event.getPackedLight();

        poseStack.method_22903();
        // With raise 0.25, t = 0.0625 × 2.5 = 0.15625. At full raise t is 1, and the arm sits at
        // (-0.48, -0.22, -0.67).
        poseStack.method_46416(REST_X + RAISE_X * t,
                REST_Y + RAISE_Y * t,
                REST_Z + RAISE_Z * t);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(-45f));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(RAISE_TILT_DEG * t));

        if (DroneManager.isOnHand(player.method_5628(), now)) {
            // The drone's anchor is taken through the arm's full transform before the matrices are
            // reset. This way the drone follows the arm's position without inheriting its
            // rotation.
            Vector3f pos = poseStack.method_23760().method_23761().transformPosition(
                    0.0f, DRONE_UP + DroneManager.hover(player.method_5628(), now),
                    DRONE_FWD, new Vector3f());
            // The position is noted in view space here, whereas DeployArmLayer notes a world
            // position through noteHandWorld.
            DroneManager.noteHandView(pos.x, pos.y, pos.z);
            DroneManager.noteHandProjection();
            // draw the drone upright at the hand position, without the arm's rotation
            poseStack.method_22903();
            poseStack.method_23760().method_23761().identity();
            poseStack.method_23760().method_23762().identity();
            poseStack.method_46416(pos.x, pos.y, pos.z);
            poseStack.method_22907(class_7833.field_40716.rotation(0.35f));
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(6f));
            float s = DroneManager.HAND_SCALE;
            poseStack.method_22905(s, s, s);
            class_4588 vertexConsumer = buffer.getBuffer(class_1921.method_23578(DroneManager.TEX));
            // The spin wraps at 20 pi, whole turns of rotor and tail, so the float keeps its precision.
            DroneManager.model().render(poseStack, vertexConsumer,
                    light, class_4608.field_21444, 0xFF242424, (float) (now * 0.045 % (Math.PI * 20)));
            DroneManager.lampGlow(buffer.getBuffer(GlowType.GLOW),
                    poseStack.method_23760().method_23761(), DroneManager.charge(player.method_5628(), now));
            poseStack.method_22909();
        }

        // These fixed translations and rotations come after the drone's push and pop, so they act
        // only on the raised arm pose and leave the drone untouched.
        poseStack.method_22904(1.0D, 3.6D, 3.5D);
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(-120.0F));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(200.0F));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(135.0F));
        poseStack.method_22904(-5.6D, 0.0D, 0.0D);
        // The arm is drawn only when the renderer for the player is a class_1007 and method_5767
        // returns false for the player.
        if (mc.method_1561().method_3953(player)
                instanceof class_1007 playerRenderer && !mc.field_1724.method_5767()) {
            playerRenderer.method_4221(poseStack, buffer, light, player);
        }
        // This pop matches the push at the top. It undoes every arm transform before the caller
        // goes on using the stack.
        poseStack.method_22909();
    }

    private FirstPersonDeploy() { }
}
