// Stand-in for Minecraft 1.20.1's SoundManager (intermediary class_1144), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Plays nothing: records every sound played and stopped, and ticks the tickable ones until done or stopped. */
public class class_1144 {
    public final List<class_1113> played = new ArrayList<>();
    public final List<class_1113> stopped = new ArrayList<>();
    public final List<class_1117> ticking = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
        if (sound instanceof class_1117 t && !t.method_4793()) ticking.add(t);
    }

    public void method_4870(class_1113 sound) {
        stopped.add(sound);
        ticking.remove(sound);
    }

    public void tick() {
        for (class_1117 t : List.copyOf(ticking)) {
            t.method_16896();
            if (t.method_4793()) ticking.remove(t);
        }
    }
}
