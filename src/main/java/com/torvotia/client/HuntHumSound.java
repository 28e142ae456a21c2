/*
 * A sound instance whose volume rises on each method_16896 call and, after fadeOut, falls until
 * the instance calls method_24876.
 */
package com.torvotia.client;

import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

final class HuntHumSound extends class_1101 {
    private static final float TARGET_VOLUME = 0.55f;

    private boolean fadingOut = false;

    HuntHumSound(final class_3414 event) {
        super(event, class_3419.field_15250, class_5819.method_43047());
        this.field_5446 = true;
        this.field_5451 = 0;
        this.field_18936 = true;
        this.field_5440 = class_1113.class_1114.field_5478;
        // Starting near zero, each update adds 0.04 up to TARGET_VOLUME, so the volume reaches
        // 0.55 after 14 updates.
        this.field_5442 = 0.001f;
    }

    void fadeOut() {
        this.fadingOut = true;
    }

    @Override
    public void method_16896() {
        if (fadingOut) {
            // From 0.55 the fade takes about eleven updates at 0.05 each, and the clamp keeps the
            // volume from going negative.
            this.field_5442 = class_3532.method_15363(this.field_5442 - 0.05f, 0.0f, 1.0f);
            if (this.field_5442 <= 0.001f) {
                method_24876();
            }
        } else {
            this.field_5442 = Math.min(TARGET_VOLUME, this.field_5442 + 0.04f);
        }
    }
}
