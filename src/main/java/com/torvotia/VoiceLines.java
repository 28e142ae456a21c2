package com.torvotia;

import net.minecraft.class_3222;

/** Voice line captions shown to the shooter. */
public final class VoiceLines {

    /** Shows "DEIMOS » {@code caption}" on the player's action bar. */
    public static void say(class_3222 player, String caption) {
        // The trailing true sends the message to the action bar instead of chat. The caption is
        // literal text, not a translation key.
        player.method_7353(
                net.minecraft.class_2561.method_43470("DEIMOS ")
                        .method_27695(net.minecraft.class_124.field_1061,
                                net.minecraft.class_124.field_1067)
                        .method_10852(net.minecraft.class_2561.method_43470("» " + caption)
                                .method_27692(net.minecraft.class_124.field_1068)),
                true);
    }

    private VoiceLines() {}
}
