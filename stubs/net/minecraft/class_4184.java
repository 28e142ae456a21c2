// Stand-in for Minecraft 1.20.1's Camera (intermediary class_4184), so the mod runs without the game.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** At the focused entity's eye (moved 4 blocks back along the view in third person), turned to its look. */
public class class_4184 {
    private class_243 pos = class_243.field_1353;
    public float yaw, pitch;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f horizontalPlane = new Vector3f(0, 0, 1);
    private final Vector3f verticalPlane = new Vector3f(0, 1, 0);
    private final Vector3f diagonalPlane = new Vector3f(1, 0, 0);

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        float yaw = focusedEntity.method_5705(tickDelta), pitch = focusedEntity.method_5695(tickDelta);
        // Third person from the front looks back at the entity.
        if (thirdPerson && inverseView) method_19325(yaw + 180, -pitch);
        else method_19325(yaw, pitch);
        pos = focusedEntity.method_5836(tickDelta);
        if (thirdPerson) pos = pos.method_1031(-4 * horizontalPlane.x, -4 * horizontalPlane.y, -4 * horizontalPlane.z);
    }

    /** Look, up and left vectors from yaw and pitch in degrees (yaw 0 looks along +Z, positive pitch looks down). */
    public void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0);
        horizontalPlane.set(0, 0, 1).rotate(rotation);
        verticalPlane.set(0, 1, 0).rotate(rotation);
        diagonalPlane.set(1, 0, 0).rotate(rotation);
    }

    public class_243 method_19326() { return pos; }

    public Vector3f method_19335() { return horizontalPlane; }

    public Vector3f method_19336() { return verticalPlane; }

    public Vector3f method_35689() { return diagonalPlane; }
}
