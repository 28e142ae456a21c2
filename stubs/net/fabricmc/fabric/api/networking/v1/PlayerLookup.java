// Stand-in for Fabric API's PlayerLookup, so the mod runs without Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    /** Players track what is within ten chunks (160 blocks) of them in their world. */
    static final double TRACKING_RANGE = 160;

    /** The other players in the entity's world within tracking range. */
    public static Collection<class_3222> tracking(class_1297 entity) {
        return ((class_3218) entity.method_37908()).method_18456().stream()
                .filter(p -> p != entity && p.method_5858(entity) <= TRACKING_RANGE * TRACKING_RANGE).toList();
    }

    private PlayerLookup() {}
}
