package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;

import net.minecraft.class_1297;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Hides the name tag of entities that {@link ClientEvents#hideNameTag} names. */
@Mixin(class_897.class)
public abstract class EntityRendererMixin {

    @Inject(method = "method_3921", at = @At("HEAD"), cancellable = true)
    private void deimos$label(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (ClientEvents.hideNameTag(entity)) cir.setReturnValue(false);
    }
}
