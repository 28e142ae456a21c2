// Stand-in for Minecraft 1.20.1's KeyboardInput (intermediary class_743), so the mod runs without the game.
package net.minecraft;

public class class_743 extends class_744 {
    private final class_315 options;

    public class_743(class_315 options) { this.options = options; }

    @Override
    public void method_3129(boolean slowDown, float slowDownFactor) {
        field_3910 = options.forwardKey.method_1434();
        field_3909 = options.backKey.method_1434();
        field_3908 = options.leftKey.method_1434();
        field_3906 = options.rightKey.method_1434();
        field_3905 = field_3910 == field_3909 ? 0 : field_3910 ? 1 : -1;
        field_3907 = field_3908 == field_3906 ? 0 : field_3908 ? 1 : -1;
        field_3904 = options.jumpKey.method_1434();
        field_3903 = options.sneakKey.method_1434();
        if (slowDown) {
            field_3907 *= slowDownFactor;
            field_3905 *= slowDownFactor;
        }
    }
}
