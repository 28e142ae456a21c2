// Stand-in for the Fabric API's KeyBindingHelper (client keybinding v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/** The mods' key bindings; every client's options list them after the game's own. */
public final class KeyBindingHelper {
    public static final List<class_304> KEYS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 key) {
        KEYS.add(key);
        return key;
    }
}
