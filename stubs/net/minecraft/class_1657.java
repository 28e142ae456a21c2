// Stand-in for Minecraft 1.20.1's PlayerEntity (intermediary class_1657), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    final GameProfile profile;
    public boolean spectator, canModifyBlocks = true;
    public final Set<class_1664> hiddenParts = EnumSet.noneOf(class_1664.class);
    public float field_7483, field_7505; // strideDistance, prevStrideDistance
    private final List<class_2561> actionBar = new ArrayList<>(), chat = new ArrayList<>();
    private final List<class_1937.Sound> sounds = new ArrayList<>();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world, 0.6f, 1.8f, 1.62f);
        this.profile = profile;
        uuid = profile.getId();
    }

    /** Messages shown on the action bar, and in chat, in order. */
    public List<class_2561> actionBar() { return actionBar; }
    public List<class_2561> chat() { return chat; }

    /** Sounds played to this player alone. */
    public List<class_1937.Sound> sounds() { return sounds; }

    @Override public void tick() {
        super.tick();
        // Copies the stride into the previous stride as the game does, but nothing here works out
        // a new stride from movement, so field_7483 keeps whatever value is set on it.
        field_7505 = field_7483;
    }

    public GameProfile method_7334() { return profile; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
    public boolean method_7294() { return canModifyBlocks; }
    public boolean method_7348(class_1664 part) { return !hiddenParts.contains(part); }
    @Override public boolean method_7325() { return spectator; }

    public void method_7353(class_2561 message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message);
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new class_1937.Sound(null, x, y, z, sound, category, volume, pitch));
    }
}
