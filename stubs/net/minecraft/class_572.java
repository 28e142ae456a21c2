// Stand-in for Minecraft 1.20.1's BipedEntityModel (intermediary class_572), so the mod runs without the game.
package net.minecraft;

import java.util.List;

/** Head, body, arms and legs with the game's sizes and pivots (pixels; y grows downward in model space). */
public class class_572<T extends class_1309> extends class_583<T> implements class_3881 {
    public final class_630 field_3398 = new class_630(-4, -8, -4, 8, 8, 8, 0, 0, 0);
    public final class_630 body = new class_630(-4, 0, -2, 8, 12, 4, 0, 0, 0);
    public final class_630 field_3401 = new class_630(-3, -2, -2, 4, 12, 4, -5, 2, 0);
    public final class_630 field_27433 = new class_630(-1, -2, -2, 4, 12, 4, 5, 2, 0);
    public final class_630 rightLeg = new class_630(-2, 0, -2, 4, 12, 4, -1.9f, 12, 0);
    public final class_630 leftLeg = new class_630(-2, 0, -2, 4, 12, 4, 1.9f, 12, 0);

    /** Head turned to the look (degrees, relative to the body); arms and legs hang straight. */
    public void setAngles(float headYaw, float headPitch) {
        field_3398.field_3675 = (float) Math.toRadians(headYaw);
        field_3398.field_3654 = (float) Math.toRadians(headPitch);
        for (class_630 p : List.of(body, field_3401, field_27433, rightLeg, leftLeg)) {
            p.field_3654 = p.field_3675 = p.field_3674 = 0;
        }
    }

    @Override
    public void render(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        for (class_630 p : List.of(field_3398, body, field_3401, field_27433, rightLeg, leftLeg)) {
            p.method_22698(matrices, vertices, light, overlay);
        }
    }

    @Override
    public void method_2803(class_1306 arm, class_4587 matrices) { (arm == class_1306.field_6182 ? field_27433 : field_3401).rotate(matrices); }
}
