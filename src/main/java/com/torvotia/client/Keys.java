/*
 * Holds four static key bindings (next target, previous target, deploy, reload) whose default GLFW
 * keys are G, H, V and R, all grouped under one shared category string.
 */
package com.torvotia.client;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public final class Keys {

    /**
     * Passed as the last constructor argument of each binding below, so all four share this
     * category.
     */
    public static final String CATEGORY = "key.categories.deimos";

    public static final class_304 NEXT =
            new class_304("key.deimos.next_target", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, CATEGORY);
    public static final class_304 PREV =
            new class_304("key.deimos.prev_target", class_3675.class_307.field_1668, GLFW.GLFW_KEY_H, CATEGORY);
    public static final class_304 DEPLOY =
            new class_304("key.deimos.deploy", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, CATEGORY);
    public static final class_304 RELOAD =
            new class_304("key.deimos.reload", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, CATEGORY);

    private Keys() {}
}
