// Stand-in for Minecraft 1.20.1's ModelTransformationMode (intermediary class_811), so the mod runs without the game.
package net.minecraft;

/** Each mode with its key under "display" in a model json (none has no key). */
public enum class_811 {
    field_4315(null), field_4320("thirdperson_righthand"), field_4323("thirdperson_lefthand"),
    FIRST_PERSON_RIGHT_HAND("firstperson_righthand"), FIRST_PERSON_LEFT_HAND("firstperson_lefthand"), GUI("gui");

    final String key;

    class_811(String key) { this.key = key; }
}
