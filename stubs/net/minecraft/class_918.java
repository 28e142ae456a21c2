// Stand-in for Minecraft 1.20.1's ItemRenderer (intermediary class_918), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Writes the quads of an item's baked model (after its overrides and display transform) to the vertex consumers. */
public class class_918 {
    /** The baked item models, filled when the models load. */
    public final Map<class_1792, class_1087> models = new HashMap<>();
    private final class_5819 random = class_5819.method_43047();

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int seed) {
        method_23177(null, stack, mode, false, matrices, vertexConsumers, world, light, overlay, seed);
    }

    public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int light, int overlay, int seed) {
        class_1087 model = stack.method_7960() ? null : models.get(stack.method_7909());
        if (model == null) return;
        model = model.method_4710().apply(model, stack, world instanceof class_638 w ? w : null, entity, seed);
        matrices.method_22903();
        model.method_4709().apply(mode, leftHanded, matrices);
        matrices.method_46416(-0.5f, -0.5f, -0.5f);
        // Every stack goes to this one buffer with its vertex colours as stored; the game picks
        // the layer per stack, tints coloured quads by the item's colour and adds the enchantment
        // glint.
        class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_23580(class_1059.field_5275));
        class_4587.class_4665 e = matrices.method_23760();
        for (class_777 q : model.method_4707(null, null, random)) {
            int[] d = q.vertexData;
            for (int o = 0; o < 32; o += 8) {
                vertices.method_22918(e.method_23761(), Float.intBitsToFloat(d[o]), Float.intBitsToFloat(d[o + 1]), Float.intBitsToFloat(d[o + 2]))
                        .method_1336(d[o + 3] & 255, d[o + 3] >> 8 & 255, d[o + 3] >> 16 & 255, d[o + 3] >>> 24)
                        .method_22913(Float.intBitsToFloat(d[o + 4]), Float.intBitsToFloat(d[o + 5]))
                        .method_22922(overlay).method_22916(light)
                        .method_23763(e.method_23762(), (byte) d[o + 7] / 127f, (byte) (d[o + 7] >> 8) / 127f, (byte) (d[o + 7] >> 16) / 127f)
                        .method_1344();
            }
        }
        matrices.method_22909();
    }
}
