// Stand-in for Minecraft 1.20.1's RegistryKey (intermediary class_5321), so the mod runs without the game.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
    public class_2960 method_29177() { return value; }
}
