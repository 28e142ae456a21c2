// Stand-in for the Fabric API's ModelResolver (model loading v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1100;
import net.minecraft.class_2960;

public interface ModelResolver {
    /** The model for {@code context.id()}, or null to leave it to the other resolvers. */
    class_1100 resolveModel(Context context);

    interface Context {
        class_2960 id();
    }
}
