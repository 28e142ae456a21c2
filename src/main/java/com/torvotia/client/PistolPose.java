package com.torvotia.client;

import net.minecraft.class_1309;

/**
 * Exposes whether an entity is aiming the pistol.
 */
public final class PistolPose {

    public static final PistolPose INSTANCE = new PistolPose();

    /** Whether {@code entity} is aiming the pistol. */
    public static boolean aiming(class_1309 entity) {
        // A null entity gives false. Aiming means progress strictly above 0.5.
        return entity != null && PistolAnim.aimProgress(entity.method_5628()) > 0.5f;
    }

    private PistolPose() { }
}
