// Stand-in for Minecraft 1.20.1's LivingEntity (intermediary class_1309), so the mod runs without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    public record Damage(class_1282 source, float amount) {}

    public float health = 20, maxHealth = 20;
    public float field_6220, field_6283; // prevBodyYaw, bodyYaw
    public class_1799 mainHand = class_1799.field_8037, offHand = class_1799.field_8037;
    public class_1306 mainArm = class_1306.field_6183;
    public final Set<class_1291> effects = new HashSet<>();
    private final List<Damage> damage = new ArrayList<>();

    protected class_1309(class_1937 world, float width, float height, float eyeHeight) {
        super(world, width, height, eyeHeight);
    }

    /** Every hit taken, in order. */
    public List<Damage> damage() { return damage; }

    /** Lowers health; at 0 the entity dies and AFTER_DEATH fires. The dead take no damage. */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (!method_5805()) return false;
        damage.add(new Damage(source, amount));
        // Every call on a living entity subtracts the full amount, while the game's armor, effects
        // and post-hit invulnerability window, which ignore or reduce hits, are absent here.
        health = Math.max(0, health - amount);
        if (health == 0) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        return true;
    }

    @Override public void tick() {
        super.tick();
        field_6220 = field_6283;
    }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? mainHand : offHand; }
    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }
    public float method_6032() { return health; }
    public float method_6063() { return maxHealth; }
    public class_5819 method_6051() { return random; }
    public boolean method_6059(class_1291 effect) { return effects.contains(effect); }
    public class_1306 method_6068() { return mainArm; }
    @Override public boolean method_5805() { return super.method_5805() && health > 0; }
    @Override public boolean method_5863() { return method_5805(); }
    @Override public boolean method_5767() { return super.method_5767() || effects.contains(class_1294.field_5905); }
}
