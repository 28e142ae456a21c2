package com.torvotia;

import net.minecraft.class_3222;

/** The readable place name shown in reveals and syncs. */
public final class LocationNames {

    /** The biome at the player's block position, e.g. "minecraft:dark_forest" gives "Dark Forest"; "" without an id. */
    public static String of(class_3222 player) {
        return player.method_37908().method_23753(player.method_24515()).method_40230()
                .map(key -> {
                    StringBuilder sb = new StringBuilder();
                    for (String word : key.method_29177().method_12832().split("_")) {
                        if (word.isEmpty()) continue;
                        if (sb.length() > 0) sb.append(' ');
                        sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                    }
                    return sb.toString();
                }).orElse("");
    }

    private LocationNames() {}
}
