// Stand-in for Minecraft 1.20.1's LivingEntityRenderer (intermediary class_922), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected final M model;
    public final List<class_3887<T, M>> features = new ArrayList<>();

    protected class_922(M model) { this.model = model; }

    @Override
    public M method_4038() { return model; }

    /** A living entity's label check, as the game's bridge hands it on. */
    @Override
    public boolean method_3921(T entity) { return method_4055(entity); }

    /** A name tag shows over living entities other than the local player that are not invisible. */
    protected boolean method_4055(T entity) { return entity != class_310.method_1551().field_1724 && !entity.method_5767(); }

    /** The overlay UV: v 3 tints a dead entity red, v 10 leaves a living one as it is. */
    public static int method_23622(class_1309 entity, float whiteOverlayProgress) {
        return (entity.method_5805() ? 10 : 3) << 16 | (int) (whiteOverlayProgress * 15);
    }
}
