// Stand-in for Minecraft 1.20.1's RenderSystem (com.mojang.blaze3d), so the mod runs without the game.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

/** The render state the mod sets or reads, kept in plain fields; no graphics behind it. */
public final class RenderSystem {
    public static boolean blend;
    public static final float[] shaderColor = {1, 1, 1, 1};
    private static Matrix4f projection = new Matrix4f();

    public static void enableBlend() { blend = true; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static Matrix4f getProjectionMatrix() { return projection; }

    public static void setProjectionMatrix(Matrix4f matrix) { projection = matrix; }

    private RenderSystem() {}
}
