/*
 * Packs the hand, pose stack, buffer source, light, partial tick, swing, equip progress and item
 * stack that the vanilla hand render receives into one event and passes it to ClientEvents before
 * any vanilla drawing.
 */
package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;
import com.torvotia.client.RenderHandEvent;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fires a {@link RenderHandEvent} before each first-person hand is rendered and skips the vanilla
 * hand rendering when the event is canceled.
 */
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {

    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void deimos$hand(class_742 player, float partialTick, float pitch, class_1268 hand,
                            float swing, class_1799 stack, float equip, class_4587 poseStack,
                            class_4597 buffer, int light, CallbackInfo ci) {
        // The event holds the caller's own pose stack and buffer objects, so a listener draws into
        // the same frame state vanilla would have used.
        RenderHandEvent e = new RenderHandEvent(hand, poseStack, buffer, light,
                partialTick, swing, equip, stack);
        ClientEvents.onRenderHand(e);
        // Cancellation is read only after onRenderHand returns, so a listener must set it during
        // that call.
        if (e.isCanceled()) ci.cancel();
    }
}
