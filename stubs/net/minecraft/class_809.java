// Stand-in for Minecraft 1.20.1's ModelTransformation (intermediary class_809), so the mod runs without the game.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

import com.google.gson.JsonObject;

import org.joml.Quaternionf;

/** The display transforms of a model json, per mode: rotation (degrees), translation (pixels), scale. */
public class class_809 {
    private final Map<class_811, float[]> transforms = new EnumMap<>(class_811.class);

    public class_809(JsonObject display) {
        for (class_811 mode : class_811.values()) {
            if (display == null || mode.key == null || !display.has(mode.key)) continue;
            JsonObject o = display.getAsJsonObject(mode.key);
            float[] t = {0, 0, 0, 0, 0, 0, 1, 1, 1};
            for (int i = 0; i < 3; i++) {
                if (o.has("rotation")) t[i] = o.getAsJsonArray("rotation").get(i).getAsFloat();
                if (o.has("translation")) t[3 + i] = Math.max(-5f, Math.min(5f, o.getAsJsonArray("translation").get(i).getAsFloat() / 16));
                if (o.has("scale")) t[6 + i] = Math.min(4f, o.getAsJsonArray("scale").get(i).getAsFloat());
            }
            transforms.put(mode, t);
        }
    }

    /** Translates, rotates (X, Y, Z) and scales the stack by the mode's transform; the left hand mirrors it. */
    public void apply(class_811 mode, boolean leftHanded, class_4587 matrices) {
        float[] t = transforms.get(mode);
        if (t == null) return;
        float s = leftHanded ? -1 : 1;
        matrices.method_46416(s * t[3], t[4], t[5]);
        matrices.method_22907(new Quaternionf().rotationXYZ((float) Math.toRadians(t[0]),
                (float) Math.toRadians(s * t[1]), (float) Math.toRadians(s * t[2])));
        matrices.method_22905(t[6], t[7], t[8]);
    }
}
