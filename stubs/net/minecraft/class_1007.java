// Stand-in for Minecraft 1.20.1's PlayerEntityRenderer (intermediary class_1007), so the mod runs without the game.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007() { super(new class_591<>()); }

    /** Draws the player model turned to the body yaw (the stack is at the player's feet), then its feature renderers. */
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        float bodyYaw = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283);
        float headYaw = player.method_5705(tickDelta) - bodyYaw;
        headYaw -= 360 * Math.round(headYaw / 360);
        float pitch = player.method_5695(tickDelta);
        float age = player.method_37908().method_8510() + tickDelta;
        matrices.method_22903();
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180 - bodyYaw));
        matrices.method_22905(-1, -1, 1);
        matrices.method_22905(0.9375f, 0.9375f, 0.9375f);
        matrices.method_22904(0, -1.501, 0);
        model.setAngles(headYaw, pitch);
        if (!player.method_5767()) {
            model.render(matrices, vertexConsumers.getBuffer(class_1921.method_23578(player.method_3117())), light, method_23622(player, 0));
        }
        for (class_3887<class_742, class_591<class_742>> f : features) {
            f.method_4199(matrices, vertexConsumers, light, player, 0, 0, tickDelta, age, headYaw, pitch);
        }
        matrices.method_22909();
    }

    /** The left arm and sleeve alone, hanging straight, as for a first-person view. */
    public void method_4221(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
        model.setAngles(0, 0);
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_23578(player.method_3117()));
        model.field_27433.method_22698(matrices, vertices, light, class_4608.field_21444);
        model.field_3484.method_22698(matrices, vertices, light, class_4608.field_21444);
    }
}
