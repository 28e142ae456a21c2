package com.torvotia.client.model;

import com.torvotia.TorvoTia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_777;

/**
 * A small, self-contained OBJ reader producing baked quads directly (position, color, UV, normal).
 *
 * <p>Only {@code v}, {@code vt}, {@code vn} and {@code f} lines are read; every face is
 * fan-triangulated and each triangle becomes one {@link class_777}, skinned with a single sprite.
 */
final class ObjParser {

    /** Read {@code objFile} and return one baked quad per triangle, skinned with {@code sprite}.
     *  {@code flipV} mirrors the texture V coordinate (v -> 1 - v). */
    static List<class_777> parse(class_2960 objFile, boolean flipV, class_1058 sprite) {
        // OBJ indices are 1-based and global to the file, so these lists grow for the whole file
        // and are never reset per object or group.
        List<float[]> pos = new ArrayList<>();
        List<float[]> uv = new ArrayList<>();
        List<float[]> nrm = new ArrayList<>();
        List<class_777> out = new ArrayList<>();
        // Any exception (missing file, bad number, index out of range) stops the read. The quads
        // built so far are still returned, so a broken file gives a partial model.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                class_310.method_1551().method_1478().getResourceOrThrow(objFile).method_14482(),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.charAt(0) == '#') continue;
                // Trimming first keeps leading whitespace from producing an empty first token. A
                // blank line becomes [""] and lands in default.
                String[] s = line.trim().split("\\s+");
                switch (s[0]) {
                    // Components after the third are ignored. Fewer than three throw and end the
                    // whole parse.
                    case "v" -> pos.add(new float[]{Float.parseFloat(s[1]), Float.parseFloat(s[2]), Float.parseFloat(s[3])});
                    case "vt" -> uv.add(new float[]{Float.parseFloat(s[1]), Float.parseFloat(s[2])});
                    case "vn" -> nrm.add(new float[]{Float.parseFloat(s[1]), Float.parseFloat(s[2]), Float.parseFloat(s[3])});
                    case "f" -> {
                        // Fan-triangulate the n-gon (  0, 1, 2 ), (0, 2, 3), ... each triangle
                        // becomes one baked quad (repeating the last vertex for the 4th slot).
                        for (int i = 2; i + 1 <= s.length - 1; i++) {
                            // For "f a b c d", s.length is 5, so i runs 2..3 and gives (a,b,c) and
                            // (a,c,d). A face with fewer than three refs adds nothing.
                            out.add(quad(new String[]{s[1], s[i], s[i + 1]}, pos, uv, nrm, flipV, sprite));
                        }
                    }
                    // usemtl is ignored too, so every face uses the single sprite passed in.
                    default -> { /* vp / mtllib / usemtl / o / g / s: not needed */ }
                }
            }
        } catch (Exception e) {
            TorvoTia.LOGGER.error("[deimos] could not read model {}", objFile, e);
        }
        return out;
    }

    /** One baked quad from three "pos/uv/normal" vertex refs (missing UVs default to 0, missing
     *  normals are derived from the face). */
    private static class_777 quad(String[] corners, List<float[]> pos, List<float[]> uv,
                                  List<float[]> nrm, boolean flipV, class_1058 sprite) {
        // 8 ints per vertex times 4 vertices = 32.
        int[] data = new int[32];   // 4 vertices * (3 pos + color + 2 uv + light + normal)
        float[][] p = new float[3][];
        float[][] n = new float[3][];
        float[][] tuv = new float[3][2];
        for (int c = 0; c < 3; c++) {
            // The -1 limit keeps empty fields, so "3//5" splits to ["3","","5"] and the normal
            // stays at index 2.
            String[] idx = corners[c].split("/", -1);
            // Only positive indices work. 0 or a negative (relative) index throws, which ends
            // parse.
            p[c] = pos.get(Integer.parseInt(idx[0]) - 1);
            float[] t = (idx.length > 1 && !idx[1].isEmpty())
                    ? uv.get(Integer.parseInt(idx[1]) - 1) : new float[]{0, 0};
            n[c] = (idx.length > 2 && !idx[2].isEmpty()) ? nrm.get(Integer.parseInt(idx[2]) - 1) : null;
            float u = t[0];
            float v = flipV ? (1.0F - t[1]) : t[1];
            // The sprite maps 0..16 onto its own area: u = 0.25 gives 4.0, a quarter of the way
            // across. UVs outside 0..1 land outside the sprite.
            tuv[c][0] = sprite.method_4580(u * 16.0);
            tuv[c][1] = sprite.method_4570(v * 16.0);
        }
        // Use the file's normals when present; otherwise derive the face normal from the corners.
        float nx = 0, ny = 0, nz = 0;
        // The sum is left unnormalised; only its direction matters for the face and the fallback
        // normal.
        for (int c = 0; c < 3; c++) {
            if (n[c] != null) { nx += n[c][0]; ny += n[c][1]; nz += n[c][2]; }
        }
        // This also covers file normals that cancel out exactly. The cross product (p1-p0) x
        // (p2-p0) follows the winding: counter-clockwise corners give a normal facing the viewer.
        if (nx == 0 && ny == 0 && nz == 0) {
            float ax = p[1][0] - p[0][0], ay = p[1][1] - p[0][1], az = p[1][2] - p[0][2];
            float bx = p[2][0] - p[0][0], by = p[2][1] - p[0][1], bz = p[2][2] - p[0][2];
            nx = ay * bz - az * by; ny = az * bx - ax * bz; nz = ax * by - ay * bx;
        }
        class_2350 face = class_2350.method_10147(nx, ny, nz);   // nearest axis direction
        for (int k = 0; k < 4; k++) {
            // k = 3 reuses corner 2, so the fourth vertex duplicates the third and the quad draws
            // as one triangle.
            int c = Math.min(k, 2);
            int o = k * 8;
            data[o] = Float.floatToRawIntBits(p[c][0]);
            data[o + 1] = Float.floatToRawIntBits(p[c][1]);
            data[o + 2] = Float.floatToRawIntBits(p[c][2]);
            data[o + 3] = 0xFFFFFFFF;                      // untinted
            data[o + 4] = Float.floatToRawIntBits(tuv[c][0]);
            data[o + 5] = Float.floatToRawIntBits(tuv[c][1]);
            data[o + 6] = 0;                               // packed light
            // A corner without its own file normal gets the summed or derived face normal.
            data[o + 7] = packNormal(n[c] != null ? n[c] : new float[]{nx, ny, nz});
        }
        // A tint index of -1 means the quad is never tinted.
        return new class_777(data, -1, face, sprite, true);
    }

    /** Pack a normal the way {@code DefaultVertexFormat.NORMAL} wants: three signed bytes, x/y/z. */
    private static int packNormal(float[] n) {
        float len = (float) Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
        // A zero-length normal packs to 0 instead of dividing by zero.
        if (len < 1e-6f) return 0;
        // & 0xFF keeps the signed byte: -1.0 gives -127, stored as 0x81. The top byte stays zero.
        int x = (int) (n[0] / len * 127.0F) & 0xFF;
        int y = (int) (n[1] / len * 127.0F) & 0xFF;
        int z = (int) (n[2] / len * 127.0F) & 0xFF;
        return x | (y << 8) | (z << 16);
    }

    private ObjParser() {}
}
