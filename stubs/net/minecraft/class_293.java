// Stand-in for Minecraft 1.20.1's VertexFormat (intermediary class_293), so the mod runs without the game.
package net.minecraft;

public class class_293 {
    public enum class_5596 { field_27382 }
}
