/*
 * Runs at the head of the target's Boolean method, and for entities that ClientEvents.hideNameTag
 * names it returns false at once; for all others the original method decides.
 */
package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;

import net.minecraft.class_1309;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hides the name tag of entities that {@link ClientEvents#hideNameTag} names. */
@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin {

    @Inject(method = "method_4055", at = @At("HEAD"), cancellable = true)
    private void deimos$label(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
        // On a cancellable callback, setReturnValue ends the method here, so the original body
        // does not run for hidden entities.
        if (ClientEvents.hideNameTag(entity)) cir.setReturnValue(false);
    }
}
