// Stand-in for Minecraft 1.20.1's ClientWorld (intermediary class_638), so the mod runs without the game.
package net.minecraft;

import java.util.List;
import java.util.Random;

public class class_638 extends class_1937 {
    /** The server world this one shows, and how much of its sound and particle records has arrived here. */
    public final class_1937 server;
    private int soundsSeen, particlesSeen;
    private final Random gauss = new Random();

    /** The client's view of a server world: same dimension, biome and (shared) blocks. */
    public class_638(class_1937 server) {
        super(server.key, server.biome, server.blocks);
        this.server = server;
        soundsSeen = server.sounds().size();
        particlesSeen = server.particles().size();
    }

    @Override public List<class_742> method_18456() {
        return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList();
    }

    /** Made through the client's particle factories. */
    @Override public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        class_310.method_1551().particleManager.addParticle(effect, this, x, y, z, vx, vy, vz);
    }

    /** Played by the client's sound manager. */
    @Override public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume,
                                      float pitch, boolean useDistance) {
        class_310.method_1551().method_1483().method_4873(new class_1109(sound, category, volume, pitch, field_9229, x, y, z));
    }

    /**
     * Brings this world in step with the server's, as the game's packets would: time, the players here (copies of the
     * server's; the local one joins as itself), and the sounds and particles that reached this player since the last call.
     */
    void follow(class_746 self) {
        time = server.time;
        entities.removeIf(e -> !server.entities.contains(((class_742) e).server));
        for (class_1657 p : server.method_18456())
            if (method_8469(p.method_5628()) == null) entities.add(p == self.server ? self : new class_742(this, p));
        for (class_742 p : method_18456()) p.follow(p != self);
        class_243 at = self.method_19538();
        List<Sound> sounds = server.sounds();
        for (; soundsSeen < sounds.size(); soundsSeen++) {
            Sound s = sounds.get(soundsSeen);
            double range = 16 * Math.max(1, s.volume());
            if (s.except() != self.server && at.method_1028(s.x(), s.y(), s.z()) < range * range)
                method_8486(s.x(), s.y(), s.z(), s.sound(), s.category(), s.volume(), s.pitch(), false);
        }
        List<Particle> particles = server.particles();
        for (; particlesSeen < particles.size(); particlesSeen++) {
            Particle p = particles.get(particlesSeen);
            if (p.viewer() == null ? at.method_1028(p.x(), p.y(), p.z()) > 32 * 32 : p.viewer() != self.server) continue;
            if (p.count() == 0) method_8406(p.effect(), p.x(), p.y(), p.z(), p.dx() * p.speed(), p.dy() * p.speed(), p.dz() * p.speed());
            for (int i = 0; i < p.count(); i++)
                method_8406(p.effect(), p.x() + gauss.nextGaussian() * p.dx(), p.y() + gauss.nextGaussian() * p.dy(),
                        p.z() + gauss.nextGaussian() * p.dz(), gauss.nextGaussian() * p.speed(), gauss.nextGaussian() * p.speed(),
                        gauss.nextGaussian() * p.speed());
        }
    }
}
