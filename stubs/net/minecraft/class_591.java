// Stand-in for Minecraft 1.20.1's PlayerEntityModel (intermediary class_591), so the mod runs without the game.
package net.minecraft;

/** The biped with its sleeves: the arm cuboids grown by a quarter pixel, following the arms. */
public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3484 = new class_630(-1.25f, -2.25f, -2.25f, 4.5f, 12.5f, 4.5f, 5, 2, 0);
    public final class_630 field_3486 = new class_630(-3.25f, -2.25f, -2.25f, 4.5f, 12.5f, 4.5f, -5, 2, 0);

    @Override
    public void setAngles(float headYaw, float headPitch) {
        super.setAngles(headYaw, headPitch);
        field_3484.method_17138(field_27433);
        field_3486.method_17138(field_3401);
    }

    @Override
    public void render(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        super.render(matrices, vertices, light, overlay);
        field_3484.method_22698(matrices, vertices, light, overlay);
        field_3486.method_22698(matrices, vertices, light, overlay);
    }
}
