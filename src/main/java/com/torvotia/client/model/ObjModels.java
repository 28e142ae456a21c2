package com.torvotia.client.model;

import java.util.Set;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelResolver;
import net.minecraft.class_1091;
import net.minecraft.class_2960;

/**
 * Registers our weapon models with the client through the Fabric model-loading plugin.
 *
 * <p><b>Resolution:</b> a {@link ModelResolver} returns an {@link ObjUnbakedModel} for the names
 * listed below and null for everything else, so the normal loader keeps handling all other models.</p>
 */
public final class ObjModels {

    /** Which deimos item ids are backed by an .obj (everything else is a normal JSON item). */
    private static final Set<String> NAMES = Set.of(
            "deimos_pistol", "deimos_pistol_ads", "deimos_pistol_nocyl", "deimos_cylinder", "deimos_hammer", "deimos_bullets", "deimos_speedloader", "deimos_speedloader_empty"
    );

    /**
     * Each matching request builds a new ObjUnbakedModel, whose constructor reads the json again.
     * Nothing is cached here.
     */
    public static void register() {
        ModelLoadingPlugin.register(plugin -> plugin.resolveModel().register((ModelResolver) context -> {
            String name = nameOf(context.id());
            // Return our unbaked model instance directly when the id matches.
            // Returning null leaves the model to the other resolvers and the normal loader.
            return name == null ? null : new ObjUnbakedModel(name);
        }));
    }

    /** Our model name if {@code id} is a deimos asset we intercept, else null. Handles both a
     *  resource id of the form "deimos:item/X" and a ModelResourceLocation of the form
     *  "deimos:X#inventory". */
    static String nameOf(class_2960 id) {
        // Ids from any other namespace return null at once, before the path is looked at.
        if (!"deimos".equals(id.method_12836())) return null;
        String path = id.method_12832();    // e.g. "item/deimos_pistol" or "deimos_pistol"

        // This check must come before the item/ branch, because a class_1091 is also a class_2960.
        // Its path has no item/ prefix, e.g. "deimos_pistol".
        if (id instanceof class_1091 mrl) {
            // ModelResourceLocation: only handle the inventory variant.
            if (!"inventory".equals(mrl.method_4740())) return null;
        } else {
            // Plain class_2960 resource id: must be under item/
            if (!path.startsWith("item/")) return null;
            // "item/deimos_cylinder" becomes "deimos_cylinder". A deeper path like "item/a/b"
            // becomes "a/b" and then fails the set lookup.
            path = path.substring("item/".length());
        }
        // Exact, case-sensitive match against NAMES, so any other id in the namespace falls
        // through to the normal loader.
        return NAMES.contains(path) ? path : null;
    }

    private ObjModels() {}
}
