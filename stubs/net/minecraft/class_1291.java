// Stand-in for Minecraft 1.20.1's StatusEffect (intermediary class_1291), so the mod runs without the game.
package net.minecraft;

public class class_1291 {}
