// Stand-in for Minecraft 1.20.1's ItemStackParticleEffect (intermediary class_2392), so the mod runs without the game.
package net.minecraft;

public class class_2392 implements class_2394 {
    public final class_2396<class_2392> type;
    public final class_1799 stack;

    public class_2392(class_2396<class_2392> type, class_1799 stack) {
        this.type = type;
        this.stack = stack;
    }

    @Override public class_2396<?> method_10295() { return type; }
}
