/*
 * Defines two render types, GLOW and SMOKE, built with class_1921.method_24049 on the same vertex
 * format and draw mode. They differ in name, buffer size (1536 versus 4096) and method_23615
 * argument (field_21367 versus field_21370). Extending class_1921 lets the builder chains name the
 * inherited fields unqualified; the private constructor only forwards to super.
 */
package com.torvotia.client;

import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;

public final class GlowType extends class_1921 {

    private GlowType(String name, class_293 format, class_293.class_5596 mode, int buf, boolean crumbling,
                     boolean sorted, Runnable setup, Runnable clear) {
        super(name, format, mode, buf, crumbling, sorted, setup, clear);
    }

    public static final class_1921 GLOW = class_1921.method_24049(
            "deimos_glow", class_290.field_1576, class_293.class_5596.field_27382, 1536, false, true,
            class_1921.class_4688.method_23598()
                    .method_34578(field_29429)
                    .method_23616(field_21350)
                    .method_23615(field_21367)
                    .method_23617(false));

    public static final class_1921 SMOKE = class_1921.method_24049(
            "deimos_smoke", class_290.field_1576, class_293.class_5596.field_27382, 4096, false, true,
            class_1921.class_4688.method_23598()
                    .method_34578(field_29429)
                    .method_23616(field_21350)
                    .method_23615(field_21370)
                    .method_23617(false));
}
