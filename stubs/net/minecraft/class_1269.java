// Stand-in for Minecraft 1.20.1's ActionResult (intermediary class_1269), so the mod runs without the game.
package net.minecraft;

public enum class_1269 { field_5811, field_5814 } // PASS, FAIL
