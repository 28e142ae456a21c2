// Stand-in for Minecraft 1.20.1's Block (intermediary class_2248), so the mod runs without the game.
package net.minecraft;

import java.util.Map;
import java.util.Set;

public class class_2248 {
    public final String name;
    final float hardness;
    final boolean fullCube, blockEntity;
    final class_2498 sounds;
    final Set<class_6862<class_2248>> tags;
    class_2680 defaultState = new class_2680(this, Map.of());

    @SafeVarargs
    public class_2248(String name, float hardness, boolean fullCube, boolean blockEntity, class_6862<class_2248>... tags) {
        this.name = name;
        this.hardness = hardness;
        this.fullCube = fullCube;
        this.blockEntity = blockEntity;
        this.tags = Set.of(tags);
        // Hit sounds take the block's name, unlike the game's shared groups: dirt uses gravel's.
        sounds = new class_2498(class_3414.method_47908(new class_2960("block." + name + ".hit")));
    }

    public class_2680 method_9564() { return defaultState; }
}
