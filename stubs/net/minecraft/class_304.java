// Stand-in for Minecraft 1.20.1's KeyBinding (intermediary class_304), so the mod runs without the game.
package net.minecraft;

public class class_304 {
    public final String translationKey, category;
    public final class_3675.class_307 type;
    public final int code;
    public boolean pressed;
    public int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    /** A key event: a press also counts once for {@link #method_1436}. */
    public void onKey(boolean down) {
        if (down) timesPressed++;
        pressed = down;
    }

    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public void method_23481(boolean pressed) { this.pressed = pressed; }

    /** The bound key's name: the character of a key code, or the mouse button's number. */
    public class_2561 method_16007() {
        return class_2561.method_43470(type == class_3675.class_307.MOUSE ? "Button " + (code + 1) : String.valueOf((char) code));
    }
}
