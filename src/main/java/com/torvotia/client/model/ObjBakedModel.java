package com.torvotia.client.model;

import java.util.List;

import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;
import net.minecraft.class_806;
import net.minecraft.class_809;

import org.jetbrains.annotations.Nullable;

/** The baked, ready-to-render copy of one weapon model. Cheap: holds the quads and transforms; the
 *  vertex work was already done at bake time. */
final class ObjBakedModel implements class_1087 {

    /**
     * Stored as given and returned as-is by method_4707, so the caller must not change this list
     * after construction.
     */
    private final List<class_777> quads;
    private final class_1058 particle;
    private final class_809 transforms;
    private final class_806 overrides;
    private final boolean blockLight;

    ObjBakedModel(List<class_777> quads, class_1058 particle, class_809 transforms,
                  class_806 overrides, boolean blockLight) {
        this.quads = quads;
        this.particle = particle;
        this.transforms = transforms;
        this.overrides = overrides;
        this.blockLight = blockLight;
    }

    /**
     * Every quad is listed under the null side, so nothing is ever culled against a neighbouring
     * block. Any specific side gets an empty list, whatever the state or random.
     */
    @Override
    public List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 side, class_5819 random) {
        // All quads are general (side == null); no face-culled quads are provided.
        return side == null ? quads : List.of();
    }

    @Override public boolean method_4708() { return false; }   // no ambient occlusion
    @Override public boolean method_4712() { return true; }    // gui3d = true -> proper perspective in inventory
    @Override public boolean method_24304() { return blockLight; }
    @Override public boolean method_4713() { return false; }   // no custom renderer
    @Override public class_1058 method_4711() { return particle; }
    @Override public class_809 method_4709() { return transforms; }
    @Override public class_806 method_4710() { return overrides; }
}
