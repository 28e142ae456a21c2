// Stand-in for Minecraft 1.20.1's MinecraftServer (the integrated server), so the mod runs without the game.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    public final class_3218 overworld = new class_3218(key("dimension", "overworld"), biome("plains"));
    public final class_3218 nether = new class_3218(key("dimension", "the_nether"), biome("nether_wastes"));
    private final class_3324 playerManager = new class_3324();
    private final List<Runnable> tasks = new ArrayList<>();

    private static class_5321<class_1937> key(String registry, String id) {
        return new class_5321<>(new class_2960(registry), new class_2960(id));
    }

    private static class_5321<class_1959> biome(String id) {
        return new class_5321<>(new class_2960("worldgen/biome"), new class_2960(id));
    }

    public List<class_3218> worlds() { return List.of(overworld, nether); }

    public class_3324 method_3760() { return playerManager; }

    /** Runs the task at the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One tick: world time passes, the queued tasks run, then END_SERVER_TICK fires. */
    public void tick() {
        for (class_3218 w : worlds()) w.tick();
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
