/*
 * Injects at each return of the target's Double-returning method and replaces its result with what
 * ClientEvents.onFov makes of it, passing the changingFov flag through.
 */
package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hands every computed FOV to {@link ClientEvents#onFov}, which also refreshes the aim progress. */
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void deimos$fov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Double> cir) {
        // At RETURN the callback already holds the computed value, and cancellable = true is what
        // lets setReturnValue overwrite it.
        cir.setReturnValue(ClientEvents.onFov(cir.getReturnValue(), changingFov));
    }
}
