package com.torvotia.client.model;

import com.torvotia.TorvoTia;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1087;
import net.minecraft.class_1100;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_3665;
import net.minecraft.class_4730;
import net.minecraft.class_777;
import net.minecraft.class_7775;
import net.minecraft.class_793;
import net.minecraft.class_799;
import net.minecraft.class_806;

/**
 * An <b>unbaked</b> weapon model: one .obj, skinned by one texture, with display transforms and
 * overrides taken from the item's vanilla-style {@code .json}. The json may also name the .obj
 * ({@code "model"}), the texture ({@code textures.main}) and whether to flip V ({@code "flip_v"}).
 * Models referenced by the json's overrides are declared as dependencies.
 */
final class ObjUnbakedModel implements class_1100 {

    private final String name;
    private final class_793 json;
    private final class_2960 objFile;
    private final class_2960 texture;
    private final boolean flipV;

    /** @param name the item id path, e.g. {@code "deimos_pistol"}. */
    ObjUnbakedModel(String name) {
        this.name = name;
        // It's plain vanilla item-model json, plus the three settings we drive with it:
        // which .obj, which texture, and whether to flip V.
        class_3300 rm = class_310.method_1551().method_1478();
        // These defaults apply when the json omits a key or cannot be read.
        class_2960 obj = new class_2960("deimos", "models/item/" + name + ".obj");
        class_2960 tex = new class_2960("deimos", "item/deimos_pistol_hd");
        boolean flip = true;
        class_793 parsed;
        // The text is parsed twice: class_793.method_3430 for transforms and overrides, and a raw
        // JsonObject for the three extra keys.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                rm.getResourceOrThrow(new class_2960("deimos", "models/item/" + name + ".json"))
                        .method_14482(), StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = r.read(buf)) > 0) sb.append(buf, 0, n);
            String text = sb.toString();
            parsed = class_793.method_3430(text);
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            // The value is used as the resource path itself. It needs the "deimos:" namespace,
            // since class_2960 otherwise assumes "minecraft". It also needs the "models/" prefix
            // and the ".obj" suffix.
            if (o.has("model")) obj = new class_2960(o.get("model").getAsString());
            if (o.has("flip_v")) flip = o.get("flip_v").getAsBoolean();
            if (o.has("textures") && o.getAsJsonObject("textures").has("main")) {
                // Looked up on the block atlas at bake time, so no "textures/" prefix or
                // extension. The texture must be on that atlas.
                tex = new class_2960(o.getAsJsonObject("textures").get("main").getAsString());
            }
        } catch (Exception e) {
            // Settings read before the failure keep their new values; only the json falls back.
            TorvoTia.LOGGER.error("[deimos] could not read model json {}", name, e);
            parsed = class_793.method_3430("{}");   // empty -> identity transforms, degrades loudly
        }
        this.json = parsed;
        this.objFile = obj;
        this.texture = tex;
        this.flipV = flip;
    }

    @Override
    public Collection<class_2960> method_4755() {
        // Declare the models our JSON overrides reference so they load and bake alongside.
        Set<class_2960> deps = new LinkedHashSet<>();
        // LinkedHashSet drops repeated override targets and keeps json order.
        for (class_799 o : json.method_3434()) deps.add(o.method_3472());
        return deps;
    }

    @Override
    public void method_45785(Function<class_2960, class_1100> modelGetter) {
        // The results are not used; the call only makes each override target resolve.
        for (class_799 o : json.method_3434()) modelGetter.apply(o.method_3472());
    }

    @Override
    public class_1087 method_4753(class_7775 baker, Function<class_4730, class_1058> spriteGetter,
                                  class_3665 state, class_2960 location) {
        // The texture is looked up on the block atlas.
        class_1058 sprite = spriteGetter.apply(
                new class_4730(class_1059.field_5275, texture));
        // The .obj is read and triangulated again on every bake.
        List<class_777> quads = ObjParser.parse(objFile, flipV, sprite);
        List<class_799> list = json.method_3434();
        class_806 overrides = list.isEmpty() ? class_806.field_4292
                : new class_806(baker, json, list);
        // The one sprite also serves as the particle texture.
        return new ObjBakedModel(quads, sprite, json.method_3443(), overrides,
                json.method_24298().method_24299());
    }
}
