/*
 * Registers one handler on each of four Fabric click events. Each handler returns
 * class_1269.field_5814 while the player holds the pistol in either hand, and
 * class_1269.field_5811 otherwise.
 */
package com.torvotia;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;

/** Cancels block and entity use/attack clicks while a pistol is in either hand;
 * otherwise the clicks pass through unchanged. */
public final class PistolGuard {
    /**
     * Returns false for a null player; otherwise it checks both the main and the off hand against
     * the registered pistol item.
     */
    private static boolean holding(net.minecraft.class_1657 p) {
        return p != null && (p.method_6047().method_31574(ModRegistry.PISTOL.get())
                || p.method_6079().method_31574(ModRegistry.PISTOL.get()));
    }

    public static void register() {
        // The hand argument is ignored, so a pistol in the off hand also affects clicks with the
        // main hand, and the reverse.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> holding(player)
                ? net.minecraft.class_1269.field_5814 : net.minecraft.class_1269.field_5811);
        AttackBlockCallback.EVENT.register((player, level, hand, pos, dir) -> holding(player)
                ? net.minecraft.class_1269.field_5814 : net.minecraft.class_1269.field_5811);
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> holding(player)
                ? net.minecraft.class_1269.field_5814 : net.minecraft.class_1269.field_5811);
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> holding(player)
                ? net.minecraft.class_1269.field_5814 : net.minecraft.class_1269.field_5811);
    }

    private PistolGuard() {}
}
