/*
 * Loads three triangle meshes for body, rotor and tail from the mod's resources when an instance
 * is created. It then draws them through a vertex consumer, turning the rotor and tail about fixed
 * hub points by a spin angle. Meshes are flat float arrays built from the OBJ vertex lines alone,
 * and emit feeds them to Vtx.full one triangle at a time.
 */
package com.torvotia.client;

import com.torvotia.TorvoTia;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_7833;

public final class DroneModel {

    private static final class Mesh {
        /**
         * pos and nrm hold three floats per vertex and uv holds two. tris counts only complete
         * triangles.
         */
        float[] pos;
        float[] uv;
        float[] nrm;
        int tris;
    }

    private final Mesh body = load("drone_body.obj");
    private final Mesh rotor = load("drone_rotor.obj");
    private final Mesh tail = load("drone_tail.obj");
    /**
     * These are pivot points in model units: the rotor turns about HUB and the tail about
     * TAIL_HUB.
     */
    private static final float[] HUB = {0.0f, 0.185f, 0.04f};
    private static final float[] TAIL_HUB = {0.0085f, 0.075f, 0.535f};

    // Reads an already triangulated OBJ whose v/vt/vn lines are listed in vertex order.
    private static Mesh load(String file) {
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> normals = new ArrayList<>();
        class_2960 location = new class_2960("deimos", "models/drone/" + file);
        try (BufferedReader reader = class_310.method_1551()
                .method_1478().openAsReader(location)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are split on single spaces and only the first token is matched. Face
                // lines, comments and blank lines all fall to default and are ignored, so face
                // indices play no part.
                String[] parts = line.split(" ");
                switch (parts[0]) {
                    case "v" -> positions.add(new float[] {
                            Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]),
                            Float.parseFloat(parts[3])});
                    case "vt" -> uvs.add(new float[] {
                            Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2])});
                    case "vn" -> normals.add(new float[] {
                            Float.parseFloat(parts[1]),
                            Float.parseFloat(parts[2]),
                            Float.parseFloat(parts[3])});
                    default -> { }
                }
            }
        }
        catch (Exception e) {
            TorvoTia.LOGGER.error("[deimos] could not read drone mesh {}", file, e);
        }

        Mesh mesh = new Mesh();
        int vertexCount = positions.size();
        // Integer division drops trailing vertices that don't complete a triangle. For example, 10
        // v lines give 3 triangles, and the tenth position is copied but never drawn.
        mesh.tris = vertexCount / 3;
        mesh.pos = new float[vertexCount * 3];
        mesh.uv = new float[vertexCount * 2];
        mesh.nrm = new float[vertexCount * 3];
        for (int i = 0; i < vertexCount; i++) {
            System.arraycopy(positions.get(i), 0, mesh.pos, i * 3, 3);
            // When there are fewer vt or vn lines than v lines, the remaining uv and normal
            // entries stay zero, because new float arrays start zeroed.
            if (i < uvs.size()) {
                System.arraycopy(uvs.get(i), 0, mesh.uv, i * 2, 2);
            }
            if (i < normals.size()) {
                System.arraycopy(normals.get(i), 0, mesh.nrm, i * 3, 3);
            }
        }
        return mesh;
    }

    // Each triangle is sent as a quad with its last vertex repeated.
    private static void emit(Mesh mesh, class_4587 poseStack, class_4588 vertexConsumer,
                             int light, int overlay, int color) {
        class_4587.class_4665 pose = poseStack.method_23760();
        for (int tri = 0; tri < mesh.tris; tri++) {
            for (int k = 0; k < 4; k++) {
                // Math.min maps k = 0, 1, 2, 3 to vertices 0, 1, 2, 2 of the triangle, so triangle
                // 1 sends entries 3, 4, 5, 5.
                int i = tri * 3 + Math.min(k, 2);
                Vtx.full(vertexConsumer, pose,
                        mesh.pos[i * 3], mesh.pos[i * 3 + 1], mesh.pos[i * 3 + 2], color,
                        mesh.uv[i * 2], mesh.uv[i * 2 + 1], overlay, light,
                        mesh.nrm[i * 3], mesh.nrm[i * 3 + 1], mesh.nrm[i * 3 + 2]);
            }
        }
    }

    public void render(class_4587 poseStack, class_4588 vertexConsumer,
                       int light, int overlay, int color, float spin) {
        // The body is drawn in the caller's pose. Each moving part gets its own push and pop, so
        // its translation and rotation don't carry into the next part.
        emit(body, poseStack, vertexConsumer, light, overlay, color);
        poseStack.method_22903();
        poseStack.method_46416(HUB[0], HUB[1], HUB[2]);
        poseStack.method_22907(class_7833.field_40716.rotation(spin));
        emit(rotor, poseStack, vertexConsumer, light, overlay, color);
        poseStack.method_22909();
        poseStack.method_22903();
        poseStack.method_46416(TAIL_HUB[0], TAIL_HUB[1], TAIL_HUB[2]);
        // The tail turns about a different axis from the rotor, and 2.7 times as fast.
        poseStack.method_22907(class_7833.field_40714.rotation(spin * 2.7f));
        emit(tail, poseStack, vertexConsumer, light, overlay, color);
        poseStack.method_22909();
    }
}
