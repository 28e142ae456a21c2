// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (intermediary class_746), so the mod runs without the game.
package net.minecraft;

/** The local player: its look, sprint and sneak are the client's and go to the server each tick. */
public class class_746 extends class_742 {
    public float field_3914, field_3916, field_3931, field_3932; // lastRenderPitch, renderPitch, lastRenderYaw, renderYaw
    public final class_744 input;
    private final class_315 options;
    /** What this client last told the server; a server value that differs was set there (a turn, a sprint stop). */
    private float sentYaw, sentPitch;
    private boolean sentSprint, sentSneak;

    public class_746(class_638 world, class_1657 server, class_315 options) {
        super(world, server);
        this.options = options;
        input = new class_743(options);
        follow(true);
    }

    /** Takes the server player's state; its look, sprint and sneak only where the server changed them. */
    @Override
    void follow(boolean look) {
        super.follow(false);
        if (server.yaw != sentYaw || server.pitch != sentPitch) { yaw = server.yaw; pitch = server.pitch; }
        if (server.sprinting != sentSprint) sprinting = server.sprinting;
        if (server.sneaking != sentSneak) sneaking = server.sneaking;
    }

    /**
     * Reads the movement keys (slowed while sneaking), sprints while the sprint key is held (and on while moving
     * forward), turns the body to keep the head within 50 degrees, eases the hand's render look, then sends the look,
     * body, sprint and sneak to the server (no movement here: position stays the server's).
     */
    @Override
    public void tick() {
        field_5982 = yaw; field_6004 = pitch; field_6220 = field_6283;
        input.method_3129(sneaking, 0.3f);
        sneaking = input.field_3903;
        if (options.field_1867.method_1434()) sprinting = true;
        else if (input.field_3905 <= 0) sprinting = false;
        float head = ((yaw - field_6283) % 360 + 540) % 360 - 180;
        field_6283 += head - class_3532.method_15363(head, -50, 50);
        field_3931 = field_3932; field_3932 += (yaw - field_3932) * 0.5f;
        field_3914 = field_3916; field_3916 += (pitch - field_3916) * 0.5f;
        server.yaw = sentYaw = yaw; server.pitch = sentPitch = pitch; server.field_6283 = field_6283;
        server.sprinting = sentSprint = sprinting; server.sneaking = sentSneak = sneaking;
    }
}
