// Stand-in for Minecraft 1.20.1's PositionedSoundInstance (intermediary class_1109), so the mod runs without the game.
package net.minecraft;

public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, double x, double y, double z) {
        super(sound, category, random);
        field_5442 = volume;
        field_5439 = x; field_5450 = y; field_5449 = z;
    }

    /** A sound in the listener's head: no position, no attenuation. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        class_1109 s = new class_1109(sound, class_3419.field_15250, volume, pitch, class_5819.method_43047(), 0, 0, 0);
        s.field_5440 = class_1113.class_1114.field_5478;
        s.field_18936 = true;
        return s;
    }
}
