/*
 * Writes one vertex per call into a vertex consumer, with the position transformed by the given
 * matrix: pc sends position and color, as TracerManager uses; full adds UV, overlay, light and a
 * normal.
 */
package com.torvotia.client;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

final class Vtx {

    /** Position + color. */
    static void pc(class_4588 vc, Matrix4f m, float x, float y, float z,
                   int r, int g, int b, int a) {
        vc.method_22918(m, x, y, z).method_1336(r, g, b, a).method_1344();
    }

    /** Full vertex: position, ARGB color, UV, overlay, light, normal. */
    static void full(class_4588 vc, class_4587.class_4665 pose, float x, float y, float z, int argb,
                     float u, float v, int overlay, int light, float nx, float ny, float nz) {
        // Color is unpacked from ARGB, e.g. 0x80FF0000 gives a=128, r=255, g=0, b=0.
        vc.method_22918(pose.method_23761(), x, y, z)
                .method_1336(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24 & 255)
                .method_22913(u, v)
                .method_22922(overlay)
                .method_22916(light)
                .method_23763(pose.method_23762(), nx, ny, nz)
                .method_1344();
    }

    private Vtx() {}
}
