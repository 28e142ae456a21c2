package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Suppresses the vanilla use action while {@link ClientEvents#onUseKey()} claims the use key. */
@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void deimos$use(CallbackInfo ci) {
        if (ClientEvents.onUseKey()) ci.cancel();
    }
}
