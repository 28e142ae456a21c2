/*
 * Runs after the target method has returned and hands the input object itself to
 * ClientEvents.onMovementInput, so the values the method just wrote can be changed in place.
 */
package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;

import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets {@link ClientEvents#onMovementInput} freeze or slow the movement input after it is read. */
@Mixin(class_743.class)
public abstract class KeyboardInputMixin {

    @Inject(method = "method_3129", at = @At("RETURN"))
    private void deimos$move(boolean slowDown, float slowDownFactor, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a subtype of the
        // target; at run time this is the target instance.
        ClientEvents.onMovementInput((class_744) (Object) this);
    }
}
