/*
 * Sound instance in the class_3419.field_15246 category that reads its position from a supplier
 * once when built and again on every tick; in earpiece mode it skips both reads and plays relative
 * to the listener.
 */
package com.torvotia.client;

import java.util.function.Supplier;

import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_243;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/** Plays at a world position that follows a supplier, or relative to the listener (earpiece). */
final class RadioSound extends class_1101 {
    private final Supplier<class_243> pos;
    RadioSound(class_3414 event, Supplier<class_243> pos, boolean earpiece) {
        super(event, class_3419.field_15246, class_5819.method_43047());
        this.pos = pos;
        // The earpiece flag also picks the other attenuation mode and a level of 1 instead of 1.5.
        this.field_18936 = earpiece;
        this.field_5440 = earpiece ? class_1113.class_1114.field_5478 : class_1113.class_1114.field_5476;
        this.field_5442 = earpiece ? 1f : 1.5f;
        this.field_5446 = false; // no looping
        // A null supplier, or a null first position, leaves the superclass coordinates until a
        // tick reads one.
        if (!earpiece && pos != null) {
            class_243 p = pos.get();
            if (p != null) { this.field_5439 = p.field_1352; this.field_5450 = p.field_1351; this.field_5449 = p.field_1350; }
        }
    }

    @Override
    public void method_16896() {
        // Earpiece sounds and sounds without a supplier never move after construction.
        if (field_18936 || pos == null) return;
        class_243 p = pos.get();
        if (p == null) { method_24876(); return; } // source gone: stop the sound
        field_5439 = p.field_1352; field_5450 = p.field_1351; field_5449 = p.field_1350;
    }
}
