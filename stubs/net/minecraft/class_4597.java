// Stand-in for Minecraft 1.20.1's VertexConsumerProvider (intermediary class_4597), so the mod runs without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Counts the vertices written per render layer (by the layer's name); nothing is drawn. */
    class class_4598 implements class_4597 {
        public final Map<String, Integer> vertices = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) { return () -> vertices.merge(layer.toString(), 1, Integer::sum); }

        // Drawing a batch has nothing to do here: what was written stays counted.
        public void method_22993() {}

        public void method_22994(class_1921 layer) {}
    }
}
