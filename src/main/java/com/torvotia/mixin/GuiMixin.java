/*
 * Brackets one GUI render method with two ClientEvents calls, one at its start and one at each
 * return, and lets ClientEvents veto a second render method before any of its body runs.
 */
package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Wraps hotbar rendering with {@link ClientEvents} hooks and lets them hide the crosshair. */
@Mixin(class_329.class)
public abstract class GuiMixin {

    @Inject(method = "method_1759", at = @At("HEAD"))
    private void deimos$hotbarPre(float partialTick, class_332 graphics, CallbackInfo ci) {
        ClientEvents.hotbarPre();
    }

    /**
     * RETURN injects before every return of the method, so hotbarPost runs after the vanilla
     * drawing that hotbarPre preceded.
     */
    @Inject(method = "method_1759", at = @At("RETURN"))
    private void deimos$hotbarPost(float partialTick, class_332 graphics, CallbackInfo ci) {
        ClientEvents.hotbarPost();
    }

    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void deimos$crosshair(class_332 graphics, CallbackInfo ci) {
        // Canceling at HEAD skips the whole vanilla method body.
        if (ClientEvents.cancelCrosshair()) ci.cancel();
    }
}
