// Stand-in for Minecraft 1.20.1's RegistryEntry (intermediary class_6880), so the mod runs without the game.
package net.minecraft;

import java.util.Optional;

@FunctionalInterface
public interface class_6880<T> {
    Optional<class_5321<T>> method_40230();
}
