// Stand-in for Minecraft 1.20.1's AbstractClientPlayerEntity (intermediary class_742), so the mod runs without the game.
package net.minecraft;

/** A player as the client sees it: a copy of a server player, with the same id and uuid, kept in step with it. */
public class class_742 extends class_1657 {
    /** The server's player this copy shows (what the game's packets would carry). */
    public final class_1657 server;

    public class_742(class_638 world, class_1657 server) {
        super(world, server.method_7334());
        this.server = server;
        id = server.id;
        teleport(server.x, server.y, server.z);
    }

    public class_2960 method_3117() {
        class_640 entry = class_310.method_1551().method_1562().method_2871(uuid);
        return entry != null ? entry.method_2968() : class_1068.method_4648(uuid);
    }

    /** Takes the server player's state, hands shared; the local player keeps its own look, sprint and sneak. */
    void follow(boolean look) {
        class_1657 s = server;
        prevX = s.prevX; prevY = s.prevY; prevZ = s.prevZ;
        x = s.x; y = s.y; z = s.z;
        field_5973 = s.field_5973; field_6039 = s.field_6039; field_7483 = s.field_7483; field_7505 = s.field_7505;
        health = s.health; maxHealth = s.maxHealth; removed = s.removed;
        mainHand = s.mainHand; offHand = s.offHand; mainArm = s.mainArm;
        spectator = s.spectator; invisible = s.invisible;
        effects.clear(); effects.addAll(s.effects);
        hiddenParts.clear(); hiddenParts.addAll(s.hiddenParts);
        if (!look) return;
        yaw = s.yaw; pitch = s.pitch; field_5982 = s.field_5982; field_6004 = s.field_6004;
        field_6283 = s.field_6283; field_6220 = s.field_6220;
        sprinting = s.sprinting; sneaking = s.sneaking;
    }
}
