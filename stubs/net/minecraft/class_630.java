// Stand-in for Minecraft 1.20.1's ModelPart (intermediary class_630), so the mod runs without the game.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** One cuboid (in pixels, relative to the pivot) turned about its pivot by pitch, yaw and roll (radians). */
public class class_630 {
    // The six faces: four corners each (bit 0 picks x, bit 1 y, bit 2 z of the far side), then the normal.
    private static final int[][] FACES = {{0, 1, 5, 4, 0, -1, 0}, {6, 7, 3, 2, 0, 1, 0}, {0, 4, 6, 2, -1, 0, 0},
            {5, 1, 3, 7, 1, 0, 0}, {1, 0, 2, 3, 0, 0, -1}, {4, 5, 7, 6, 0, 0, 1}};

    private final float[] box;
    public float field_3657, field_3656, field_3655;
    public float field_3654, field_3675, field_3674;
    public boolean field_38456;

    public class_630(float x, float y, float z, float sizeX, float sizeY, float sizeZ, float pivotX, float pivotY, float pivotZ) {
        box = new float[]{x, y, z, x + sizeX, y + sizeY, z + sizeZ};
        field_3657 = pivotX;
        field_3656 = pivotY;
        field_3655 = pivotZ;
    }

    public void method_17138(class_630 other) {
        field_3654 = other.field_3654;
        field_3675 = other.field_3675;
        field_3674 = other.field_3674;
        field_3657 = other.field_3657;
        field_3656 = other.field_3656;
        field_3655 = other.field_3655;
    }

    /** Moves the stack to the pivot (in blocks) and turns it by the part's angles. */
    public void rotate(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16, field_3656 / 16, field_3655 / 16);
        if (field_3654 != 0 || field_3675 != 0 || field_3674 != 0) {
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        }
    }

    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        if (field_38456) return;
        matrices.method_22903();
        rotate(matrices);
        Matrix4f pos = matrices.method_23760().method_23761();
        Matrix3f normal = matrices.method_23760().method_23762();
        for (int[] f : FACES) {
            for (int k = 0; k < 4; k++) {
                int c = f[k];
                vertices.method_22918(pos, box[(c & 1) * 3] / 16, box[1 + (c >> 1 & 1) * 3] / 16, box[2 + (c >> 2) * 3] / 16)
                        .method_1336(255, 255, 255, 255).method_22913(k == 1 || k == 2 ? 1 : 0, k >= 2 ? 1 : 0)
                        .method_22922(overlay).method_22916(light).method_23763(normal, f[4], f[5], f[6]).method_1344();
            }
        }
        matrices.method_22909();
    }
}
