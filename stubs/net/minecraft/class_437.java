// Stand-in for Minecraft 1.20.1's Screen (intermediary class_437), so the mod runs without the game.
package net.minecraft;

/** An open menu; the stand-in never opens one, so the client's current screen stays null. */
public abstract class class_437 {
}
