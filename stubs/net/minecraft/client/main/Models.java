// Stand-in for the game's model loading at start (part of its resource reload), so the mod runs without the game.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelResolver;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1007;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1100;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3665;
import net.minecraft.class_3887;
import net.minecraft.class_4730;
import net.minecraft.class_5617;
import net.minecraft.class_583;
import net.minecraft.class_7775;
import net.minecraft.class_7923;
import net.minecraft.class_793;
import net.minecraft.class_898;
import net.minecraft.class_918;

public final class Models {
    /**
     * Runs the registered ModelLoadingPlugins, bakes what their resolvers return (else the model json) for each
     * registered item's model ({@code <namespace>:item/<path>}, with the models those name) into {@code items}, and
     * builds the player renderer into {@code entities}, firing LivingEntityFeatureRendererRegistrationCallback for it.
     */
    public static void load(class_918 items, class_898 entities) {
        Event<ModelResolver> resolvers = Event.of(ls -> context -> {
            for (ModelResolver r : ls) {
                class_1100 model = r.resolveModel(context);
                if (model != null) return model;
            }
            return null;
        });
        for (ModelLoadingPlugin plugin : ModelLoadingPlugin.PLUGINS) plugin.onInitializeModelLoader(() -> resolvers);

        Map<class_2960, class_1100> unbaked = new HashMap<>();
        Function<class_2960, class_1100> loader = new Function<>() {
            @Override
            public class_1100 apply(class_2960 id) {
                if (!unbaked.containsKey(id)) {
                    unbaked.put(id, null); // a model that depends on itself stops here
                    class_1100 model = resolvers.invoker().resolveModel(() -> id);
                    if (model == null) model = json(id);
                    unbaked.put(id, model);
                    if (model != null) {
                        model.method_4755().forEach(this::apply);
                        model.method_45785(this);
                    }
                }
                return unbaked.get(id);
            }
        };
        Map<class_2960, class_1087> baked = new HashMap<>();
        class_3665 settings = new class_3665() {};
        // No atlas is stitched: each texture's sprite covers the whole of its own image.
        Function<class_4730, class_1058> sprites = s -> new class_1058(s.texture, 0, 1, 0, 1);
        class_7775 baker = new class_7775() {
            @Override
            public class_1087 bake(class_2960 id) {
                class_1100 model = loader.apply(id);
                if (model != null && !baked.containsKey(id)) baked.put(id, model.method_4753(this, sprites, settings, id));
                return baked.get(id);
            }
        };
        for (class_2960 id : class_7923.field_41178.getIds()) {
            class_1087 model = baker.bake(new class_2960(id.method_12836(), "item/" + id.method_12832()));
            if (model != null) items.models.put(class_7923.field_41178.get(id), model);
        }

        class_1007 players = new class_1007();
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_1299.PLAYER, players,
                new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> feature) {
                        players.features.add((class_3887) feature);
                    }
                }, new class_5617.class_5618());
        entities.playerRenderer = players;
    }

    /** The model json {@code <namespace>:models/<path>.json} that the game loads when no resolver gives the model. */
    private static class_1100 json(class_2960 id) {
        try (BufferedReader r = class_310.method_1551().method_1478().openAsReader(new class_2960(id.method_12836(), "models/" + id.method_12832() + ".json"))) {
            return class_793.method_3430(r.lines().collect(Collectors.joining("\n")));
        } catch (IOException e) {
            return null;
        }
    }

    private Models() {}
}
