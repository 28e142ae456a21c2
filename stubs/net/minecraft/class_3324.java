// Stand-in for Minecraft 1.20.1's PlayerManager (intermediary class_3324), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    final List<class_3222> players = new ArrayList<>();

    /** The connected players (the live list). */
    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }
}
