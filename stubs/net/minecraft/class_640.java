// Stand-in for Minecraft 1.20.1's PlayerListEntry (intermediary class_640), so the mod runs without the game.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) { this.profile = profile; }

    public GameProfile method_2966() { return profile; }

    /** No skins are downloaded: every player wears the default skin of its uuid. */
    public class_2960 method_2968() { return class_1068.method_4648(profile.getId()); }
}
