/*
 * Registers this mod's items, sounds, particles and creative tab under the "deimos" namespace, and
 * reads and writes a pistol stack's ammo count. Items, sounds and particles are registered by the
 * static field initializers and static blocks, which run in textual order when the class is first
 * initialized. Each helper registers its object at once and returns a supplier that hands back
 * that same instance. Calling init() initializes the class, so everything above is registered
 * before the tab itself is added.
 */
package com.torvotia;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/** Item, sound, particle and creative tab registration through vanilla registries on Fabric. */
public final class ModRegistry {

    // --- Ammo: stored in the stack's NBT, 6 when unset ----------------------
    public static int getAmmo(class_1799 stack) {
        // A missing tag and a tag without an "ammo" key both fall back to TorvoTia.MAG_SIZE; a
        // stored 0 is returned as 0, because the key exists.
        var tag = stack.method_7969();
        return (tag != null && tag.method_10545("ammo")) ? tag.method_10550("ammo") : TorvoTia.MAG_SIZE;
    }

    public static void setAmmo(class_1799 stack, int ammo) {
        // Writes under the same "ammo" key that getAmmo reads, with no range check, so any int,
        // negative included, is stored as given.
        stack.method_7948().method_10569("ammo", ammo);
    }

    // --- Registration helpers -----------------------------------------------
    private static class_2960 id(String name) {
        // Every item, sound, particle and the tab share this namespace, so asset and language
        // files must use "deimos:" paths.
        return new class_2960("deimos", name);
    }

    /**
     * Registration happens at this call, not when get() is called; the supplier only wraps the
     * instance that is already registered.
     */
    private static <T extends class_1792> java.util.function.Supplier<T> item(String name, T item) {
        class_2378.method_10230(class_7923.field_41178, id(name), item);
        return () -> item;
    }

    /**
     * The event is built from the same id it is registered under, so its own id and its registry
     * key always match.
     */
    private static java.util.function.Supplier<class_3414> sound(String name) {
        var ev = class_3414.method_47908(id(name));
        class_2378.method_10230(class_7923.field_41172, id(name), ev);
        return () -> ev;
    }

    private static java.util.function.Supplier<class_2400> particle(String name) {
        class_2400 type = FabricParticleTypes.simple();
        class_2378.method_10230(class_7923.field_41180, id(name), type);
        return () -> type;
    }

    // --- Items ---------------------------------------------------------------
    public static final java.util.function.Supplier<DeimosPistolItem> PISTOL =
            item("deimos_pistol", new DeimosPistolItem(new class_1792.class_1793().method_7889(1)));

    /**
     * Sound fields are registered in declaration order, interleaved with the item fields around
     * them.
     */
    public static final java.util.function.Supplier<class_3414> PISTOL_SHOT = sound("pistol_shot");
    public static final java.util.function.Supplier<class_3414> PISTOL_BOOM = sound("pistol_boom");
    /**
     * The prop items use default settings, unlike the pistol, which has a stack size of 1.
     */
    public static final java.util.function.Supplier<class_1792> CYLINDER_PROP =
            item("deimos_cylinder", new class_1792(new class_1792.class_1793()));
    public static final java.util.function.Supplier<class_1792> HAMMER_PROP =
            item("deimos_hammer", new class_1792(new class_1792.class_1793()));
    public static final java.util.function.Supplier<class_1792> BULLETS_PROP =
            item("deimos_bullets", new class_1792(new class_1792.class_1793()));
    public static final java.util.function.Supplier<class_1792> SPEEDLOADER_PROP =
            item("deimos_speedloader", new class_1792(new class_1792.class_1793()));
    public static final java.util.function.Supplier<class_1792> SPEEDLOADER_EMPTY_PROP =
            item("deimos_speedloader_empty", new class_1792(new class_1792.class_1793()));
    public static final java.util.function.Supplier<class_3414> BULLET_WHIZ = sound("bullet_whiz");
    public static final java.util.function.Supplier<class_3414> PISTOL_RELOAD = sound("pistol_reload");
    /**
     * The registry id is "scan_beep", so sound definitions must use that name, not the field name.
     */
    public static final java.util.function.Supplier<class_3414> UI_TICK = sound("scan_beep");
    public static final java.util.function.Supplier<class_3414> DRONE_TAKEOFF = sound("drone_takeoff");
    public static final java.util.function.Supplier<class_3414> BASS_HIT = sound("bass_hit");
    public static final java.util.function.Supplier<class_3414> TARGET_PING = sound("target_ping");

    /** Number of speech lines, each with a clean and a radio variant */
    public static final int LINE_COUNT = 5;
    /**
     * The two lists are parallel: index i in each holds "speech_clean_i" and "radio_speech_i", the
     * clean and radio forms of the same line.
     */
    public static final java.util.List<java.util.function.Supplier<class_3414>> SPEECH_CLEAN = new java.util.ArrayList<>();
    public static final java.util.List<java.util.function.Supplier<class_3414>> RADIO_SPEECH = new java.util.ArrayList<>();

    static {
        // With LINE_COUNT = 5 this registers speech_clean_0 to speech_clean_4 and radio_speech_0
        // to radio_speech_4, ten sounds in all. This block must stay below the list declarations
        // it fills.
        for (int i = 0; i < LINE_COUNT; i++) {
            SPEECH_CLEAN.add(sound("speech_clean_" + i));
            RADIO_SPEECH.add(sound("radio_speech_" + i));
        }
    }

    /**
     * With this count of 3, the block below registers whistle_0, whistle_1 and whistle_2.
     */
    public static final int WHISTLE_COUNT = 3;
    public static final java.util.List<java.util.function.Supplier<class_3414>> WHISTLES = new java.util.ArrayList<>();
    static {
        for (int i = 0; i < WHISTLE_COUNT; i++) WHISTLES.add(sound("whistle_" + i));
    }

    /** 5 outbound and 6 return shot lines */
    public static final java.util.List<java.util.function.Supplier<class_3414>> SHOT_OUT = new java.util.ArrayList<>();
    public static final java.util.List<java.util.function.Supplier<class_3414>> SHOT_IN = new java.util.ArrayList<>();
    static {
        // These bounds are literals, not constants, so shot_out_0..4 and shot_in_0..5 must be
        // changed here if the sound files change.
        for (int i = 0; i < 5; i++) SHOT_OUT.add(sound("shot_out_" + i));
        for (int i = 0; i < 6; i++) SHOT_IN.add(sound("shot_in_" + i));
    }

    /** Reload steps: open, eject, load */
    public static final java.util.function.Supplier<class_3414> RELOAD_OPEN = sound("reload_open");
    public static final java.util.function.Supplier<class_3414> RELOAD_EJECT = sound("reload_eject");
    public static final java.util.function.Supplier<class_3414> RELOAD_LOAD = sound("reload_load");

    public static final java.util.function.Supplier<class_3414> HUNT_HUM = sound("hunt_hum");
    public static final java.util.function.Supplier<class_3414> SKULL_PING = sound("skull_ping");

    /** Custom particles: muzzle flash, smoke, sparks */
    public static final java.util.function.Supplier<class_2400> MUZZLE_FLASH = particle("muzzle_flash");
    public static final java.util.function.Supplier<class_2400> GUN_SMOKE = particle("gun_smoke");
    public static final java.util.function.Supplier<class_2400> GUN_SPARK = particle("gun_spark");

    // --- Creative tab --------------------------------------------------------
    public static final class_1761 TAB = FabricItemGroup.builder()
            .method_47321(class_2561.method_43471("itemGroup.deimos"))
            .method_47320(() -> new class_1799(PISTOL.get()))
            .method_47317((params, out) -> out.method_45421(PISTOL.get()))
            .method_47324();

    /**
     * TAB is built during class initialization but only added to its registry here, so the tab
     * stays unregistered if init() is never called.
     */
    public static void init() {
        class_2378.method_10230(class_7923.field_44687, id("main"), TAB);
    }

    private ModRegistry() {}
}
