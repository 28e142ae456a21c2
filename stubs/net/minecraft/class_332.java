// Stand-in for Minecraft 1.20.1's DrawContext (intermediary class_332), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

/** Draws nothing; records the text drawn, in order, in {@link #texts}. Items go to the given vertex consumers. */
public class class_332 {
    public final List<String> texts = new ArrayList<>();
    final class_4597.class_4598 vertexConsumers;
    private final class_4587 matrices = new class_4587();
    private final int width, height;

    public class_332(class_4597.class_4598 vertexConsumers, int width, int height) {
        this.vertexConsumers = vertexConsumers;
        this.width = width;
        this.height = height;
    }

    public int method_51421() { return width; }

    public int method_51443() { return height; }

    public class_4587 method_51448() { return matrices; }

    public void method_51422(float r, float g, float b, float a) { RenderSystem.setShaderColor(r, g, b, a); }

    /**
     * Fill and texture draws do nothing in this stub, whereas the game's DrawContext puts them on
     * screen.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth,
                             int regionHeight, int textureWidth, int textureHeight) {}

    /**
     * Text is only recorded here; the game draws it on screen.
     */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + font.method_1727(text);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_51433(font, text, centerX - font.method_1727(text) / 2, y, color, true);
    }
}
