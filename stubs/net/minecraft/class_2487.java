// Stand-in for Minecraft 1.20.1's NbtCompound (intermediary class_2487), so the mod runs without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    final Map<String, Integer> ints = new HashMap<>();

    public boolean method_10545(String key) { return ints.containsKey(key); }
    public int method_10550(String key) { return ints.getOrDefault(key, 0); }
    public void method_10569(String key, int v) { ints.put(key, v); }
}
