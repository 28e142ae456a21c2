// Stand-in for Minecraft 1.20.1's ClampedModelPredicateProvider (intermediary class_6395), so the mod runs without the game.
package net.minecraft;

public interface class_6395 {
    float call(class_1799 stack, class_638 world, class_1309 entity, int seed);
}
