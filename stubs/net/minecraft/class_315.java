// Stand-in for Minecraft 1.20.1's GameOptions (intermediary class_315), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

import static org.lwjgl.glfw.GLFW.*;

public class class_315 {
    public final class_304 attackKey = key("key.attack", class_3675.class_307.MOUSE, GLFW_MOUSE_BUTTON_LEFT);
    public final class_304 field_1904 = key("key.use", class_3675.class_307.MOUSE, GLFW_MOUSE_BUTTON_RIGHT);
    public final class_304 field_1867 = key("key.sprint", class_3675.class_307.field_1668, GLFW_KEY_LEFT_CONTROL);
    public final class_304 forwardKey = key("key.forward", class_3675.class_307.field_1668, GLFW_KEY_W);
    public final class_304 backKey = key("key.back", class_3675.class_307.field_1668, GLFW_KEY_S);
    public final class_304 leftKey = key("key.left", class_3675.class_307.field_1668, GLFW_KEY_A);
    public final class_304 rightKey = key("key.right", class_3675.class_307.field_1668, GLFW_KEY_D);
    public final class_304 jumpKey = key("key.jump", class_3675.class_307.field_1668, GLFW_KEY_SPACE);
    public final class_304 sneakKey = key("key.sneak", class_3675.class_307.field_1668, GLFW_KEY_LEFT_SHIFT);
    /** The game's own bindings, then the mods' (released, as at start). */
    public final List<class_304> allKeys = new ArrayList<>(List.of(attackKey, field_1904, field_1867, forwardKey, backKey, leftKey, rightKey, jumpKey, sneakKey));
    public final class_7172<Boolean> bobView = new class_7172<>(true);
    public final class_7172<Integer> fov = new class_7172<>(70);
    public class_5498 perspective = class_5498.FIRST_PERSON;
    public boolean field_1842;

    /**
     * No options file is read here, unlike the game's constructor, which loads saved settings.
     */
    public class_315() {
        for (class_304 k : KeyBindingHelper.KEYS) {
            k.method_23481(false);
            k.timesPressed = 0;
            allKeys.add(k);
        }
    }

    /**
     * Every binding here gets the gameplay category, unlike the game, which files the movement,
     * jump, sneak and sprint keys under key.categories.movement.
     */
    private static class_304 key(String id, class_3675.class_307 type, int code) { return new class_304(id, type, code, "key.categories.gameplay"); }

    public class_5498 method_31044() { return perspective; }

    public class_7172<Boolean> method_42448() { return bobView; }
}
