// Stand-in for Minecraft 1.20.1's DefaultedRegistry (intermediary class_7922), so the mod runs without the game.
package net.minecraft;

public class class_7922<T> extends class_2378<T> {}
