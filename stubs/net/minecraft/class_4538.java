// Stand-in for Minecraft 1.20.1's WorldView (intermediary class_4538), so the mod runs without the game.
package net.minecraft;

public interface class_4538 {
    boolean method_22340(class_2338 pos);
    class_6880<class_1959> method_23753(class_2338 pos);
}
