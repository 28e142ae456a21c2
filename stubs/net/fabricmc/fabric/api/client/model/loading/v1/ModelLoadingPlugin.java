// Stand-in for the Fabric API's ModelLoadingPlugin (model loading v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;

public interface ModelLoadingPlugin {
    /** The registered plugins, run each time the models load. */
    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    static void register(ModelLoadingPlugin plugin) { PLUGINS.add(plugin); }

    void onInitializeModelLoader(Context pluginContext);

    interface Context {
        Event<ModelResolver> resolveModel();
    }
}
