// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler (intermediary class_634), so the mod runs without the game.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> players = new LinkedHashMap<>();

    /** The player list (the local player too). */
    public Collection<class_640> method_2880() { return players.values(); }

    public class_640 method_2871(UUID id) { return players.get(id); }

    /** Keeps one entry per online player, as the server's player-list packets would. */
    void follow(List<? extends class_1657> online) {
        players.keySet().removeIf(id -> online.stream().noneMatch(p -> p.method_5667().equals(id)));
        for (class_1657 p : online) players.computeIfAbsent(p.method_5667(), id -> new class_640(p.method_7334()));
    }
}
