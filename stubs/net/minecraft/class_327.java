// Stand-in for Minecraft 1.20.1's TextRenderer (intermediary class_327), so the mod runs without the game.
package net.minecraft;

/** A plain fixed-width font: every character is 6 pixels wide. */
public class class_327 {
    public int method_1727(String text) { return 6 * text.length(); }

    public int method_27525(class_5348 text) { return method_1727(text.getString()); }
}
