// Stand-in for Minecraft 1.20.1's JsonUnbakedModel (intermediary class_793), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * What the stand-in reads of a model json: the overrides with their predicates, "display" and "gui_light". It reads no
 * "elements", so a json model bakes to no quads.
 */
public class class_793 implements class_1100 {
    private final List<class_799> overrides;
    private final class_809 transformations;
    private final class_4751 guiLight;

    private class_793(List<class_799> overrides, class_809 transformations, class_4751 guiLight) {
        this.overrides = overrides;
        this.transformations = transformations;
        this.guiLight = guiLight;
    }

    public static class_793 method_3430(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        List<class_799> overrides = new ArrayList<>();
        if (o.has("overrides")) {
            for (JsonElement e : o.getAsJsonArray("overrides")) {
                JsonObject ov = e.getAsJsonObject();
                Map<class_2960, Float> predicates = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> p : ov.getAsJsonObject("predicate").entrySet()) {
                    predicates.put(new class_2960(p.getKey()), p.getValue().getAsFloat());
                }
                overrides.add(new class_799(new class_2960(ov.get("model").getAsString()), predicates));
            }
        }
        class_4751 light = o.has("gui_light") ? class_4751.valueOf(o.get("gui_light").getAsString().toUpperCase(Locale.ROOT)) : class_4751.SIDE;
        return new class_793(overrides, new class_809(o.getAsJsonObject("display")), light);
    }

    public List<class_799> method_3434() { return overrides; }

    public class_809 method_3443() { return transformations; }

    public class_4751 method_24298() { return guiLight; }

    @Override
    public Collection<class_2960> method_4755() { return overrides.stream().map(class_799::method_3472).toList(); }

    /**
     * Only the override models are loaded here; the game also resolves the "parent" chain, which
     * this stub ignores.
     */
    @Override
    public void method_45785(Function<class_2960, class_1100> modelLoader) { method_4755().forEach(modelLoader::apply); }

    @Override
    public class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> textureGetter, class_3665 settings, class_2960 id) {
        class_806 list = overrides.isEmpty() ? class_806.field_4292 : new class_806(baker, this, overrides);
        return new class_1087() {
            @Override public List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random) { return List.of(); }
            // Ambient occlusion is always on in this stub; the game reads "ambientocclusion" from
            // the json, with true as the default.
            @Override public boolean method_4708() { return true; }
            @Override public boolean method_4712() { return false; }
            @Override public boolean method_24304() { return guiLight.method_24299(); }
            @Override public boolean method_4713() { return false; }
            // The particle sprite is null in this stub, where the game's baked model gives the
            // sprite of its particle texture.
            @Override public class_1058 method_4711() { return null; }
            @Override public class_809 method_4709() { return transformations; }
            @Override public class_806 method_4710() { return list; }
        };
    }

    public enum class_4751 {
        FRONT, SIDE;

        public boolean method_24299() { return this == SIDE; }
    }
}
