package com.torvotia.mixin;

import com.torvotia.client.ClientEvents;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Locks the camera rotation while {@link ClientEvents#cameraLocked()} is true.
 *
 * <p>The locked yaw/pitch are applied after the camera's own setup, so the locked direction is
 * exactly what's rendered.</p>
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    /**
     * Runs at RETURN, so it replaces the rotation setup just applied. Anything setup already
     * derived from the old rotation is not recomputed.
     */
    @Inject(method = "method_19321", at = @At("RETURN"))
    private void deimos$lock(class_1922 level, class_1297 entity, boolean detached,
                             boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        if (ClientEvents.cameraLocked()) {
            // Reapplied every frame while locked, so the lock holds however the entity turns.
            method_19325(ClientEvents.lockedYaw(), ClientEvents.lockedPitch());
        }
    }
}
