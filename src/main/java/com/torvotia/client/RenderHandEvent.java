/*
 * Carries the arguments of one first-person hand draw, which are the hand, pose stack, buffer
 * source, packed light, partial tick, swing and equip progress and item stack, plus a canceled
 * flag that handlers can change.
 */
package com.torvotia.client;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class RenderHandEvent {
    private final class_1268 hand;
    private final class_4587 poseStack;
    private final class_4597 buffer;
    private final int light;
    private final float partialTick;
    private final float swing;
    private final float equip;
    private final class_1799 stack;
    /**
     * Starts false. It is the only field that can change after construction, and only through
     * setCanceled.
     */
    private boolean canceled;
    /**
     * Stores each argument by reference as given, with no null checks.
     */
    public RenderHandEvent(class_1268 hand, class_4587 poseStack, class_4597 buffer, int light, float partialTick, float swing, float equip, class_1799 stack) {
        this.hand = hand;
        this.poseStack = poseStack;
        this.buffer = buffer;
        this.light = light;
        this.partialTick = partialTick;
        this.swing = swing;
        this.equip = equip;
        this.stack = stack;
    }
    public class_1268 getHand() {
        return hand;
    }
    public class_4587 getPoseStack() {
        return poseStack;
    }
    public class_4597 getMultiBufferSource() {
        return buffer;
    }
    public int getPackedLight() {
        return light;
    }
    public float getPartialTick() {
        return partialTick;
    }
    public float getSwingProgress() {
        return swing;
    }
    public float getEquipProgress() {
        return equip;
    }
    public class_1799 getItemStack() {
        return stack;
    }
    public boolean isCanceled() {
        return canceled;
    }
    /**
     * It can be set back to false, and the last value written is the one isCanceled reports.
     */
    public void setCanceled(boolean c) {
        canceled = c;
    }
}
