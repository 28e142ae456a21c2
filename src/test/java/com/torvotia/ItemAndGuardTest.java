/*
 * Checks registration, the click guard, the pistol's tooltip, bar and use result, and
 * LocationNames. Entries are looked up by id in the registries, clicks go through the four Fabric
 * callbacks, and item methods are called directly on the pistol stack.
 */
package com.torvotia;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2400;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** S1 content, S8 guard, S9 item, S10 location label. */
class ItemAndGuardTest extends Play {
    /**
     * Builds an id in the deimos namespace.
     */
    static class_2960 id(String path) { return new class_2960("deimos", path); }

    @Test void registersItemsSoundsParticlesAndTab() throws Exception {
        class_1792 pistol = class_7923.field_41178.get(id("deimos_pistol"));
        assertInstanceOf(DeimosPistolItem.class, pistol);
        assertEquals(1, pistol.maxCount);
        for (String p : List.of("cylinder", "hammer", "bullets", "speedloader", "speedloader_empty"))
            assertNotNull(class_7923.field_41178.get(id("deimos_" + p)), p);
        // Counts sounds by reflection over ModRegistry's public fields, each read as static. A
        // field, or each element if it holds a List, counts when it is a Supplier yielding a
        // class_3414 that is the instance registered under its own deimos id.
        int sounds = 0;
        for (Field f : ModRegistry.class.getFields())
            for (Object o : f.get(null) instanceof List<?> l ? l : List.of(f.get(null)))
                if (o instanceof Supplier<?> s && s.get() instanceof class_3414 e) {
                    assertSame(e, class_7923.field_41172.get(e.id), e.id.toString());
                    assertEquals("deimos", e.id.method_12836());
                    sounds++;
                }
        assertEquals(37, sounds);
        for (String p : List.of("muzzle_flash", "gun_smoke", "gun_spark"))
            assertInstanceOf(class_2400.class, class_7923.field_41180.get(id(p)), p);
        assertEquals(List.of(pistol), class_7923.field_44687.get(id("main")).items());
    }

    /**
     * Runs the use-block, attack-block, use-entity and attack-entity callbacks for Dev's main
     * hand, in that order.
     */
    List<class_1269> clicks() {
        var w = dev.method_37908();
        class_1268 h = class_1268.field_5808;
        return List.of(UseBlockCallback.EVENT.invoker().interact(dev, w, h, null),
                AttackBlockCallback.EVENT.invoker().interact(dev, w, h, new class_2338(0, 63, 1), class_2350.UP),
                UseEntityCallback.EVENT.invoker().interact(dev, w, h, bob, null),
                AttackEntityCallback.EVENT.invoker().interact(dev, w, h, bob, null));
    }

    /**
     * While either hand holds the pistol, each of the four callbacks returns field_5814; with both
     * hands empty, each returns field_5811.
     */
    @Test void guardFailsClicksWhileEitherHandHoldsThePistol() {
        List<class_1269> fail = List.of(class_1269.field_5814, class_1269.field_5814, class_1269.field_5814, class_1269.field_5814);
        assertEquals(fail, clicks());
        dev.offHand = dev.mainHand;
        dev.mainHand = class_1799.field_8037;
        assertEquals(fail, clicks());
        dev.offHand = class_1799.field_8037;
        assertEquals(List.of(class_1269.field_5811, class_1269.field_5811, class_1269.field_5811, class_1269.field_5811), clicks());
    }

    @Test void itemShowsCylinderAndAmmoBarAndPassesUse() {
        class_1799 stack = dev.method_6047();
        DeimosPistolItem item = ModRegistry.PISTOL.get();
        shoot();
        List<class_2561> tip = new ArrayList<>();
        item.method_7851(stack, dev.method_37908(), tip, null);
        // One shot came first, so the cylinder line reads 5/6.
        assertEquals(List.of("Cylinder: 5/6", "Hold right click: aim | Left click: fire | R: reload",
                "Holding it activates the Deimos HUD + drone", "+50% damage vs. your DeathMARK target"),
                tip.stream().map(class_2561::getString).toList());
        for (int n = 0; n <= 6; n++) {
            ModRegistry.setAmmo(stack, n);
            assertEquals(n < 6, item.method_31567(stack), "visible at " + n);
            // The bar hides only at 6, and its width is 13n/6 rounded: 1 gives 2.17 → 2, 3 gives
            // 6.5 → 7, 6 gives 13.
            assertEquals(Math.round(13f * n / 6), item.method_31569(stack), "width at " + n);
        }
        assertEquals(0xE8283C, item.method_31571(stack));
        class_1271<class_1799> use = item.method_7836(dev.method_37908(), dev, class_1268.field_5808);
        // Use returns field_5811 together with the same stack.
        assertEquals(new class_1271<>(class_1269.field_5811, stack), use);
        assertFalse(item.allowNbtUpdateAnimation(dev, class_1268.field_5808, stack, stack));
    }

    @Test void locationNameIsTheBiomeInWords() {
        // LocationNames splits the biome path on underscores and capitalizes each word, so
        // nether_wastes gives Nether Wastes.
        assertEquals("Plains", LocationNames.of(dev));
        dev.teleport(g.server.nether, 0.5, 64, 0.5);
        assertEquals("Nether Wastes", LocationNames.of(dev));
    }
}
