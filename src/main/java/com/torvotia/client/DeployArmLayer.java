/*
 * Adds a render layer that acts while DroneManager reports an arm raise for a player. It draws the
 * player's arm posed from that raise and, when the drone is on the hand, draws the drone model and
 * its lamp glow there. The arm's rotation fields are borrowed for the draw and written back at the
 * end. The drone's world-space hand position is passed to DroneManager.noteHandWorld on each frame
 * it is drawn.
 */
package com.torvotia.client;

import net.minecraft.class_1306;
import net.minecraft.class_1664;
import net.minecraft.class_1921;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_7833;
import net.minecraft.class_922;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class DeployArmLayer extends class_3887<class_742, class_591<class_742>> {

    public DeployArmLayer(class_3883<class_742, class_591<class_742>> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 poseStack, class_4597 buffer, int light,
                            class_742 player, float limbSwing, float limbSwingAmount,
                            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Wall-clock milliseconds drive the raise, hover and spin, so partialTick plays no part.
        // The single now value is passed to every DroneManager call, so all values within one
        // frame agree.
        long now = System.currentTimeMillis();
        float raise = DroneManager.armRaise(player.method_5628(), now);
        // A raise of zero or less means no deploy pose, so nothing is drawn and the model is left
        // untouched.
        if (raise <= 0) {
            return;
        }

        class_591<class_742> model = method_17165();
        float oldX = model.field_27433.field_3654;
        float oldY = model.field_27433.field_3675;
        float oldZ = model.field_27433.field_3674;
        // Rotations scale with raise: at raise 0.5, field_3654 becomes -0.75 and field_3674
        // becomes 0.25, while field_3675 is zeroed.
        model.field_27433.field_3654 = -raise * 1.5f;
        model.field_27433.field_3675 = 0.0f;
        model.field_27433.field_3674 = raise * 0.5f;
        // field_3484 copies the posed arm so the second part drawn below follows it. Both parts
        // then have field_38456 cleared until the end of the method.
        model.field_3484.method_17138(model.field_27433);
        model.field_27433.field_38456 = false;
        model.field_3484.field_38456 = false;

        class_4588 vertexConsumer = buffer.getBuffer(class_1921.method_23578(player.method_3117()));
        int overlay = class_922.method_23622(player, 0.0f);
        if (!player.method_5767()) {
            model.field_27433.method_22698(poseStack, vertexConsumer, light, overlay);
        }
        // The second part is drawn only when the player has field_7568 enabled and method_5767
        // returns false.
        if (player.method_7348(class_1664.field_7568) && !player.method_5767()) {
            model.field_3484.method_22698(poseStack, vertexConsumer, light, overlay);
        }

        if (DroneManager.isOnHand(player.method_5628(), now)) {
            poseStack.method_22903();
            model.method_2803(class_1306.field_6182, poseStack);
            // The drone is offset from the hand in the arm's frame, and the hover value pushes it
            // further along negative z.
            poseStack.method_22904(0.0, 0.7, -0.075 - DroneManager.hover(player.method_5628(), now));
            // Transforming the origin gives the drone's anchor in the current pose space.
            // viewToWorld then turns that anchor into a world position using the game camera.
            Vector3f worldPos = poseStack.method_23760().method_23761()
                    .transformPosition(new Vector3f());
            DroneManager.noteHandWorld(player.method_5628(), DroneManager.viewToWorld(
                    class_310.method_1551().field_1773.method_19418(), worldPos));
            // The matrix is a fixed axis swap that reorients the drone away from the arm's frame,
            // and a fixed turn of 0.35 radians follows it.
            poseStack.method_22907(new Quaternionf().setFromNormalized(new Matrix3f(
                    -1, 0, 0,
                    0, 0, -1,
                    0, -1, 0)));
            poseStack.method_22907(class_7833.field_40716.rotation(0.35f));
            float s = DroneManager.HAND_SCALE;
            poseStack.method_22905(s, s, s);
            class_4588 droneConsumer = buffer.getBuffer(class_1921.method_23578(DroneManager.TEX));
            // full brightness
            // The spin wraps at 20 pi, whole turns of rotor and tail, so the float keeps its precision.
            DroneManager.model().render(poseStack, droneConsumer, 15728880,
                    class_4608.field_21444, 0xFF242424, (float) (now * 0.045 % (Math.PI * 20)));
            // The lamp glow goes to its own GlowType.GLOW buffer with the drone's current scaled
            // matrix, so it sits on the drone. Its strength comes from DroneManager.charge.
            DroneManager.lampGlow(buffer.getBuffer(GlowType.GLOW),
                    poseStack.method_23760().method_23761(), DroneManager.charge(player.method_5628(), now));
            poseStack.method_22909();
        }

        // Writing the three rotations back and setting field_38456 again keeps this pose from
        // leaking into other layers or later frames that share this model.
        model.field_27433.field_3654 = oldX;
        model.field_27433.field_3675 = oldY;
        model.field_27433.field_3674 = oldZ;
        model.field_27433.field_38456 = true;
        model.field_3484.field_38456 = true;
    }
}
