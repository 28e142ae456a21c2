// Stand-in for Minecraft 1.20.1's ResourceManager (intermediary class_3300), so the mod runs without the game.
package net.minecraft;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Reads assets/<namespace>/<path> from the class path. */
public class class_3300 {
    public class_3298 getResourceOrThrow(class_2960 id) throws FileNotFoundException {
        URL url = class_3300.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832());
        if (url == null) throw new FileNotFoundException(id.toString());
        return new class_3298(url);
    }

    public BufferedReader openAsReader(class_2960 id) throws IOException {
        return new BufferedReader(new InputStreamReader(getResourceOrThrow(id).method_14482(), StandardCharsets.UTF_8));
    }
}
