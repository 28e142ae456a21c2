// Stand-in for Minecraft 1.20.1's VertexConsumer (intermediary class_4588), so the mod runs without the game.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Nothing is drawn: a vertex's attributes are taken and dropped; next() ends the vertex and is what counts. */
public interface class_4588 {
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) { return this; }

    default class_4588 method_1336(int r, int g, int b, int a) { return this; }

    default class_4588 method_22913(float u, float v) { return this; }

    default class_4588 method_22922(int overlay) { return this; }

    default class_4588 method_22916(int light) { return this; }

    default class_4588 method_23763(Matrix3f matrix, float x, float y, float z) { return this; }

    void method_1344();
}
