// Stand-in for Minecraft 1.20.1's ModelIdentifier (intermediary class_1091), so the mod runs without the game.
package net.minecraft;

public class class_1091 extends class_2960 {
    private final String variant;

    public class_1091(class_2960 id, String variant) {
        super(id.method_12836(), id.method_12832());
        this.variant = variant;
    }

    public String method_4740() { return variant; }

    @Override
    public String toString() { return super.toString() + "#" + variant; }
}
