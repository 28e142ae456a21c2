// Stand-in for Minecraft 1.20.1's SpriteBillboardParticle (intermediary class_4003), so the mod runs without the game.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    public class_4002 sprites;

    protected class_4003(class_638 world, double x, double y, double z) { super(world, x, y, z); }

    public void method_18140(class_4002 sprites) { this.sprites = sprites; }
}
