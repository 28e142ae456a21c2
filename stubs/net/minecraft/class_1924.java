// Stand-in for Minecraft 1.20.1's EntityView (intermediary class_1924), so the mod runs without the game.
package net.minecraft;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public interface class_1924 {
    List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter);
    List<? extends class_1657> method_18456();
    class_1657 method_18470(UUID id);
}
