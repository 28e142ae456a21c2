package com.torvotia.client;

import com.torvotia.PistolGeo;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

/** The gloved shooting hand on the grip, in the gun's model space (16 pixels a block). */
final class GloveGeo {
    private static final float GX = 8, GY = (float) PistolGeo.GRIP_Y, GZ = (float) PistolGeo.GRIP_Z;

    static void draw(class_4587 ps, class_4597 buf, int light, long sinceMs) {
        // Palm around the grip, fingers wrapped round its front.
        FirstPersonReload.pin(ps, buf, light, GX, GY, GZ - 1.2f, GZ + 1.2f, 1.6f);
        FirstPersonReload.pin(ps, buf, light, GX, GY - 0.8f, GZ - 2.2f, GZ - 1.2f, 1.3f);
        // Thumb from the top of the palm to the hammer spur, lifted off as the contact falls to 0.
        float lift = 1f - GunFx.thumbContact(sinceMs);
        float[] spur = GunFx.spur(GunFx.cock(sinceMs));
        float ty = spur[1] + 1.2f * lift, tz = spur[2] + 0.8f * lift;
        float by = GY + 1.6f, bz = GZ + 1.2f;
        for (int i = 1; i <= 3; i++) {
            float t = i / 3f, y = by + (ty - by) * t, z = bz + (tz - bz) * t;
            FirstPersonReload.pin(ps, buf, light, GX, y, z - 0.5f, z + 0.5f, 0.5f);
        }
    }

    private GloveGeo() {}
}
