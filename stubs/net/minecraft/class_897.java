// Stand-in for Minecraft 1.20.1's EntityRenderer (intermediary class_897), so the mod runs without the game.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    /** A name tag shows over entities other than the local player that are not invisible. */
    public boolean method_3921(T entity) { return entity != class_310.method_1551().field_1724 && !entity.method_5767(); }
}
