// Stand-in for Minecraft 1.20.1's BlockSoundGroup (intermediary class_2498), so the mod runs without the game.
package net.minecraft;

public class class_2498 {
    final class_3414 hit;

    public class_2498(class_3414 hit) { this.hit = hit; }

    public class_3414 method_10596() { return hit; }
}
