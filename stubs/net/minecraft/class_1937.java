// Stand-in for Minecraft 1.20.1's World (intermediary class_1937), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1936, class_1945, class_4538, class_1920, class_1922, class_1924 {
    public record Sound(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                        float volume, float pitch) {}
    /** count 0: dx, dy, dz is a velocity scaled by speed; otherwise the spread of count particles. */
    public record Particle(class_3222 viewer, class_2394 effect, double x, double y, double z, int count,
                           double dx, double dy, double dz, double speed) {}

    /** Chunks are loaded this many chunks each way from the origin (256 blocks). */
    static final int LOADED_CHUNKS = 16;

    public final class_5819 field_9229 = class_5819.method_43047();
    public final List<class_1297> entities = new ArrayList<>();
    final class_5321<class_1937> key;
    final class_5321<class_1959> biome;
    final Map<class_2338, class_2680> blocks;
    final class_8109 damageSources = new class_8109();
    long time;
    private final List<Sound> sounds = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<class_2338> broken = new ArrayList<>();
    private final Map<class_2338, Integer> cracks = new HashMap<>();

    /** One biome everywhere; blocks not in the map are air. */
    protected class_1937(class_5321<class_1937> key, class_5321<class_1959> biome, Map<class_2338, class_2680> blocks) {
        this.key = key;
        this.biome = biome;
        this.blocks = blocks;
    }

    public List<Sound> sounds() { return sounds; }
    public List<Particle> particles() { return particles; }
    public List<class_2338> broken() { return broken; }

    /** The crack stage (0..9) shown on each block being broken. */
    public Map<class_2338, Integer> cracks() { return cracks; }

    public long method_8510() { return time; }
    public class_5321<class_1937> method_27983() { return key; }
    public class_8109 method_48963() { return damageSources; }
    public boolean method_8505(class_1657 player, class_2338 pos) { return true; }
    @Override public class_6880<class_1959> method_23753(class_2338 pos) { return () -> Optional.of(biome); }

    @Override public boolean method_22340(class_2338 pos) {
        int cx = pos.x >> 4, cz = pos.z >> 4;
        return cx >= -LOADED_CHUNKS && cx < LOADED_CHUNKS && cz >= -LOADED_CHUNKS && cz < LOADED_CHUNKS;
    }

    @Override public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    @Override public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Flags are ignored and nothing else updates (neighbours, light, block entities); true
        // comes back even for an unchanged state, where the game returns false.
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    @Override public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        // The drop flag and breaker are ignored, so no items drop and no break effects play,
        // unlike the game; the position is logged, then set to air.
        if (method_8320(pos).method_26215()) return false;
        broken.add(pos);
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public void method_8517(int breakerId, class_2338 pos, int progress) {
        // Only negative progress clears a crack here; the game also clears it for progress of 10
        // or more.
        if (progress < 0) cracks.remove(pos);
        else cracks.put(pos, progress);
    }

    @Override public boolean method_8311(class_2338 pos) {
        // Any stored block at or above the position in its column hides the sky, glass included;
        // the game reads the sky light level instead.
        for (class_2338 p : blocks.keySet()) if (p.x == pos.x && p.z == pos.z && p.y >= pos.y) return false;
        return true;
    }

    /** Walks the voxels from start to end; the first full-cube block stops the ray. */
    @Override public class_3965 method_17742(class_3959 c) {
        // Only the context's start and end are read; its shape type and fluid handling, which the
        // game uses, play no part.
        class_243 a = c.start;
        double[] d = {c.end.field_1352 - a.field_1352, c.end.field_1351 - a.field_1351, c.end.field_1350 - a.field_1350};
        int[] p = {(int) Math.floor(a.field_1352), (int) Math.floor(a.field_1351), (int) Math.floor(a.field_1350)};
        double[] o = {a.field_1352, a.field_1351, a.field_1350};
        int[] step = new int[3];
        double[] delta = new double[3], next = new double[3];
        class_2350[] faces = new class_2350[3];
        class_2350[][] axisFaces = {{class_2350.EAST, class_2350.WEST}, {class_2350.UP, class_2350.DOWN},
                {class_2350.SOUTH, class_2350.NORTH}};
        int major = 0;
        for (int i = 0; i < 3; i++) {
            step[i] = (int) Math.signum(d[i]);
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[i]);
            next[i] = step[i] > 0 ? (p[i] + 1 - o[i]) * delta[i] : step[i] < 0 ? (o[i] - p[i]) * delta[i] : delta[i];
            faces[i] = axisFaces[i][step[i] > 0 ? 1 : 0]; // the face a ray along this axis enters
            if (Math.abs(d[i]) > Math.abs(d[major])) major = i;
        }
        class_2350 side = faces[major];
        double t = 0;
        while (true) {
            class_2338 pos = new class_2338(p[0], p[1], p[2]);
            class_2680 state = method_8320(pos);
            if (!state.method_26215() && state.method_26234(this, pos))
                return new class_3965(a.method_1031(d[0] * t, d[1] * t, d[2] * t), side, pos, false);
            int i = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[i] > 1) break;
            t = next[i];
            next[i] += delta[i];
            p[i] += step[i];
            side = faces[i];
        }
        return new class_3965(c.end, side, class_2338.method_49638(c.end), true);
    }

    @Override public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        return entities.stream().filter(e -> e != except && e.method_5829().intersects(box) && filter.test(e)).toList();
    }

    @Override public List<? extends class_1657> method_18456() {
        return entities.stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList();
    }

    @Override public class_1657 method_18470(UUID id) {
        for (class_1657 p : method_18456()) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    @Override public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category,
                                      float volume, float pitch) {
        sounds.add(new Sound(except, pos.x + 0.5, pos.y + 0.5, pos.z + 0.5, sound, category, volume, pitch));
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        sounds.add(new Sound(except, x, y, z, sound, category, volume, pitch));
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume,
                            float pitch, boolean useDistance) {
        sounds.add(new Sound(null, x, y, z, sound, category, volume, pitch));
    }

    @Override public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(new Particle(null, effect, x, y, z, 0, vx, vy, vz, 1));
    }
}
