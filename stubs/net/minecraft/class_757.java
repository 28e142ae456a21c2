// Stand-in for Minecraft 1.20.1's GameRenderer (intermediary class_757), so the mod runs without the game.
package net.minecraft;

import org.joml.Matrix4f;

public class class_757 {
    public static final int WINDOW_WIDTH = 854, WINDOW_HEIGHT = 480;

    private final class_4184 camera = new class_4184();
    public final class_759 heldItemRenderer;

    public class_757(class_918 itemRenderer) { heldItemRenderer = new class_759(itemRenderer); }

    public class_4184 method_19418() { return camera; }

    /** The options' fov for the world view; the hand is always drawn at 70. */
    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return changingFov ? class_310.method_1551().field_1690.fov.method_41753() : 70.0;
    }

    /** The perspective projection for a vertical fov in degrees, over the window's aspect. */
    public Matrix4f getBasicProjectionMatrix(double fov) {
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) WINDOW_WIDTH / WINDOW_HEIGHT, 0.05f, 1024f);
    }
}
