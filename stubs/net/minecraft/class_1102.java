// Stand-in for Minecraft 1.20.1's AbstractSoundInstance (intermediary class_1102), so the mod runs without the game.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    public final class_3414 sound;
    public float field_5442 = 1f;
    public double field_5439, field_5450, field_5449;
    public boolean field_5446, field_18936;
    public int field_5451;
    public class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) { this.sound = sound; }

    @Override
    public class_2960 method_4775() { return sound.id; }
}
