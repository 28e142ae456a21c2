/*
 * Two injections bracket the same render method. The one at its head passes the renderer and the
 * player being drawn to onPlayerPre. The one at each return passes only the renderer to
 * onPlayerPost, so ClientEvents sees both the start and the end of every player's render.
 */
package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;

import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Brackets each player render with {@link ClientEvents#onPlayerPre} and {@link ClientEvents#onPlayerPost}. */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {

    @Inject(method = "method_4215", at = @At("HEAD"))
    private void deimos$pre(class_742 player, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 buffers, int light, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a subtype of the
        // renderer; at run time this is the renderer instance.
        ClientEvents.onPlayerPre((class_1007) (Object) this, player);
    }

    @Inject(method = "method_4215", at = @At("RETURN"))
    private void deimos$post(class_742 player, float yaw, float tickDelta, class_4587 matrices,
                             class_4597 buffers, int light, CallbackInfo ci) {
        // No player argument reaches onPlayerPost, only the renderer.
        ClientEvents.onPlayerPost((class_1007) (Object) this);
    }
}
