// Stand-in for Minecraft 1.20.1's SoundEvents (intermediary class_3417), so the mod runs without the game.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15224 = class_3414.method_47908(new class_2960("entity.arrow.hit_player"));

    private class_3417() {}
}
