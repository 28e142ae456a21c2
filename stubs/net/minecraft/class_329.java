// Stand-in for Minecraft 1.20.1's InGameHud (intermediary class_329), so the mod runs without the game.
package net.minecraft;

public class class_329 {
    private static final class_2960 WIDGETS = new class_2960("textures/gui/widgets.png");
    private static final class_2960 ICONS = new class_2960("textures/gui/icons.png");

    private final class_918 itemRenderer;

    public class_329(class_918 itemRenderer) { this.itemRenderer = itemRenderer; }

    /** The hotbar bar with the main-hand stack in its first slot and the off-hand stack in the slot to its left. */
    public void method_1759(float tickDelta, class_332 context) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        int x = context.method_51421() / 2, y = context.method_51443() - 22;
        context.method_25293(WIDGETS, x - 91, y, 182, 22, 0, 0, 182, 22, 256, 256);
        item(context, player, player.method_6047(), x - 88, y + 3);
        item(context, player, player.method_6079(), x - 117, y + 3);
    }

    private void item(class_332 context, class_746 player, class_1799 stack, int x, int y) {
        class_4587 m = context.method_51448();
        m.method_22903();
        m.method_46416(x + 8, y + 8, 150);
        m.method_22905(16, -16, 16);
        itemRenderer.method_23177(player, stack, class_811.GUI, false, m, context.vertexConsumers, player.method_37908(),
                15728880, class_4608.field_21444, player.method_5628());
        m.method_22909();
    }

    public void method_1736(class_332 context) {
        context.method_25293(ICONS, (context.method_51421() - 15) / 2, (context.method_51443() - 15) / 2, 15, 15, 0, 0, 15, 15, 256, 256);
    }
}
