// Stand-in for Minecraft 1.20.1's Entity (intermediary class_1297), so the mod runs without the game.
package net.minecraft;

import java.util.UUID;

/**
 * Keeps position, rotation and size in plain fields. tick copies the current position and rotation
 * into the previous ones, and the tickDelta getters blend the two, so a setPos between ticks is
 * smoothed while teleport is not.
 */
public abstract class class_1297 implements class_5568, class_1275 {
    static int nextId;
    int id = ++nextId;
    UUID uuid = UUID.randomUUID();
    class_1937 world;
    /**
     * These are fixed when the entity is made, so sneaking changes neither the box height nor the
     * eye height here. Minecraft differs: a pose change recomputes an entity's size and eye
     * height.
     */
    final float width, height, eyeHeight;
    double x, y, z, prevX, prevY, prevZ;
    float yaw, pitch;
    public float field_5982, field_6004, field_5973, field_6039; // prevYaw, prevPitch, horizontalSpeed, prevHorizontalSpeed
    boolean sprinting, removed;
    public boolean sneaking, invisible;
    final class_5819 random = class_5819.method_43047();

    protected class_1297(class_1937 world, float width, float height, float eyeHeight) {
        this.world = world;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /** Moves to a point; the previous tick's position stays for interpolation. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves without interpolation (previous position too). */
    public void teleport(double x, double y, double z) {
        setPos(x, y, z);
        prevX = x;
        prevY = y;
        prevZ = z;
    }

    /** Leaves the world: no longer alive. */
    public void discard() {
        removed = true;
        world.entities.remove(this);
    }

    /** Start of a tick: the current position and rotation become the previous ones. */
    public void tick() {
        prevX = x;
        prevY = y;
        prevZ = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6039 = field_5973;
    }

    @Override public int method_5628() { return id; }
    @Override public UUID method_5667() { return uuid; }

    @Override public class_238 method_5829() {
        double w = width / 2;
        return new class_238(x - w, y, z - w, x + w, y + height, z + w);
    }

    @Override public class_2338 method_24515() { return class_2338.method_49638(method_19538()); }

    public class_243 method_19538() { return new class_243(x, y, z); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23320() { return y + eyeHeight; }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public float method_5751() { return eyeHeight; }

    public class_243 method_30950(float delta) {
        return new class_243(prevX + (x - prevX) * delta, prevY + (y - prevY) * delta, prevZ + (z - prevZ) * delta);
    }

    public class_243 method_5836(float delta) { return method_30950(delta).method_1031(0, eyeHeight, 0); }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5705(float delta) { return class_3532.method_16439(delta, field_5982, yaw); }
    public float method_5695(float delta) { return class_3532.method_16439(delta, field_6004, pitch); }
    public class_243 method_5720() { return rotation(pitch, yaw); }
    public class_243 method_5828(float delta) { return rotation(method_5695(delta), method_5705(delta)); }

    /** The look vector for a pitch and yaw in degrees. */
    static class_243 rotation(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(yaw);
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_18276() { return sneaking; }
    public boolean method_5767() { return invisible; }
    public boolean method_5805() { return !removed; }
    public boolean method_5863() { return false; }
    public boolean method_7325() { return false; }
    public boolean method_5643(class_1282 source, float amount) { return false; }
    public double method_5858(class_1297 other) { return method_19538().method_1025(other.method_19538()); }
    public class_1937 method_37908() { return world; }
}
