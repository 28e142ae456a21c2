// Stand-in for Minecraft 1.20.1's HeldItemRenderer (intermediary class_759), so the mod runs without the game.
package net.minecraft;

public class class_759 {
    private final class_918 itemRenderer;

    public class_759(class_918 itemRenderer) { this.itemRenderer = itemRenderer; }

    /** The item in one hand, in first person: moved to that side, lowered by the equip progress, drawn by the item renderer. */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item,
                            float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (item.method_7960()) return;
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        boolean right = arm == class_1306.field_6183;
        matrices.method_22903();
        matrices.method_46416((right ? 1 : -1) * 0.56f, -0.52f - 0.6f * equipProgress, -0.72f);
        itemRenderer.method_23177(player, item, right ? class_811.FIRST_PERSON_RIGHT_HAND : class_811.FIRST_PERSON_LEFT_HAND, !right,
                matrices, vertexConsumers, player.method_37908(), light, class_4608.field_21444, player.method_5628());
        matrices.method_22909();
    }
}
