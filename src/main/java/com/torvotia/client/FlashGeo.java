/*
 * Builds a muzzle flash from cone-shaped spikes written straight into a vertex consumer under a
 * given matrix. emit turns the forward vector into an orthonormal frame and derives growth and
 * fade from the normalised time t. It emits three core spikes along the forward axis plus 22
 * random ones; spike writes each cone, and v clamps its alpha. Seeding Random from seed makes the
 * spray repeat exactly for the same seed, so a flash keeps its shape while t advances.
 */
package com.torvotia.client;

import java.util.Random;

import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

final class FlashGeo {
    private FlashGeo() {
    }

    static final long LIFE_MS = 140L;

    static void emit(final class_4588 vc, final Matrix4f m,
                     final float ox, final float oy, final float oz,
                     final float fx, final float fy, final float fz,
                     final float t, final long seed, final float size) {
        // Nothing is drawn once t reaches 1, for a non-positive size, or for a near-zero forward
        // vector.
        if (t >= 1.0f || size <= 0.0f) return;
        final Vector3f f = new Vector3f(fx, fy, fz);
        if (f.lengthSquared() < 1.0E-8f) return;
        f.normalize();
        // The reference axis switches when f is nearly vertical, so the cross product never
        // collapses; s and u then span the plane perpendicular to f.
        final Vector3f ref = Math.abs(f.y) > 0.9f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
        final Vector3f s = f.cross(ref, new Vector3f()).normalize();
        final Vector3f u = s.cross(f, new Vector3f()).normalize();
        // grow eases out and reaches 1 at t = 0.3125, e.g. t = 0.1 gives 1 − 0.68² ≈ 0.54; fade
        // reaches 0 at t = 1, and at t = 0.5 it is 0.5 × 0.825 ≈ 0.41.
        final float grow = 1.0f - (1.0f - Math.min(1.0f, t * 3.2f)) * (1.0f - Math.min(1.0f, t * 3.2f));
        final float fade = (1.0f - t) * (1.0f - 0.35f * t);
        final Random r = new Random(seed * 31L + 7L);
        // The three core spikes get shorter and wider in turn; the inner two use brightness 1.6,
        // which saturates alpha at 255 while fade is at least 0.625.
        spike(vc, m, ox, oy, oz, f, s, u, size * 0.70f * grow, size * 0.095f * (1.0f - 0.4f * t), fade, 1.0f);
        spike(vc, m, ox, oy, oz, f, s, u, size * 0.40f * grow, size * 0.11f * (1.0f - 0.5f * t), fade, 1.6f);
        spike(vc, m, ox, oy, oz, f, s, u, size * 0.22f * grow, size * 0.15f * (1.0f - 0.5f * t), fade, 1.6f);
        final int n = 22;
        for (int i = 0; i < n; i++) {
            // cosA runs from 1 down to −0.15, so directions range from straight ahead to slightly
            // behind the side plane; the power 0.8 raises each draw, which shifts spikes away from
            // the axis.
            final float cosA = 1.0f - 1.15f * (float) Math.pow(r.nextFloat(), 0.8);
            final float sinA = (float) Math.sqrt(Math.max(0.0f, 1.0f - cosA * cosA));
            final float phi = r.nextFloat() * 6.2831855f;
            final Vector3f d = new Vector3f(f).mul(cosA).add(new Vector3f(s).mul((float) Math.cos(phi) * sinA))
                    .add(new Vector3f(u).mul((float) Math.sin(phi) * sinA));
            // Spikes more than about 53 degrees off the axis (cosA ≤ 0.6) are cut to 65% length.
            final float len = size * (0.30f + 0.7f * r.nextFloat()) * (cosA > 0.6f ? 1.0f : 0.65f) * grow;
            final float rad = size * (0.032f + 0.035f * r.nextFloat()) * (1.0f - 0.5f * t);
            final Vector3f ds = d.cross(Math.abs(d.y) > 0.9f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0), new Vector3f())
                    .normalize();
            final Vector3f du = ds.cross(d, new Vector3f()).normalize();
            spike(vc, m, ox, oy, oz, d, ds, du, len, rad, fade, 1.0f);
        }
    }

    /**
     * Builds a three-sided cone: a base triangle of radius rad around the origin, with corners 120
     * degrees apart in the ds/du plane, and an apex len along d.
     */
    private static void spike(final class_4588 vc, final Matrix4f m,
                              final float ox, final float oy, final float oz, final Vector3f d, final Vector3f ds,
                              final Vector3f du, final float len, final float rad, final float fade, final float bright) {
        if (len <= 0.0f) return;
        final float ax = ox + d.x * len, ay = oy + d.y * len, az = oz + d.z * len;
        final float[][] b = new float[3][3];
        for (int i = 0; i < 3; i++) {
            final float a = i * 2.0943952f;
            final float c = (float) Math.cos(a) * rad, sn = (float) Math.sin(a) * rad;
            b[i][0] = ox + ds.x * c + du.x * sn;
            b[i][1] = oy + ds.y * c + du.y * sn;
            b[i][2] = oz + ds.z * c + du.z * sn;
        }
        // Alpha is capped at 255; with bright 1.6 and fade 1 it would otherwise be 408.
        final int a0 = Math.min(255, (int) (255.0f * fade * bright));
        for (int i = 0; i < 3; i++) {
            // Each side is written as four vertices: two base corners in pale yellow at alpha a0,
            // then the apex twice in orange at alpha 0, so each side fades towards the tip.
            final float[] p = b[i], q = b[(i + 1) % 3];
            v(vc, m, p, 255, 245, 205, a0);
            v(vc, m, q, 255, 245, 205, a0);
            Vtx.pc(vc, m, ax, ay, az, 255, 120, 30, 0);
            Vtx.pc(vc, m, ax, ay, az, 255, 120, 30, 0);
        }
    }

    private static void v(final class_4588 vc, final Matrix4f m, final float[] p, final int r,
                          final int g, final int b, final int a) {
        Vtx.pc(vc, m, p[0], p[1], p[2], r, g, b, Math.max(0, Math.min(255, a)));
    }
}
