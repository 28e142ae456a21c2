/*
 * Holds the pose stack, camera, partial tick and projection matrix for one level-render callback.
 * The stage is fixed, so every instance reports AFTER_ENTITIES.
 */
package com.torvotia.client;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

public final class RenderLevelStageEvent {
    /**
     * Wraps the partial tick so that callers read it through getGameTimeDeltaPartialTick.
     */
    public static final class Tick {
        private final float pt;
        Tick(float pt) {
            this.pt = pt;
        }
        /**
         * ignoreFreeze is unused, so true and false both return the tick passed to the
         * constructor.
         */
        public float getGameTimeDeltaPartialTick(boolean ignoreFreeze) {
            return pt;
        }
    }
    public enum Stage {
        AFTER_ENTITIES,
    }
    private final class_4587 poseStack;
    private final class_4184 camera;
    private final Tick tick;
    private final Matrix4f projection;
    public RenderLevelStageEvent(class_4587 poseStack, class_4184 camera, float partialTick, Matrix4f projection) {
        this.poseStack = poseStack;
        this.camera = camera;
        this.tick = new Tick(partialTick);
        this.projection = projection;
    }
    /**
     * The stage is a constant and not stored per event.
     */
    public Stage getStage() {
        return Stage.AFTER_ENTITIES;
    }
    public class_4587 getPoseStack() {
        return poseStack;
    }
    public class_4184 getCamera() {
        return camera;
    }
    public Tick getPartialTick() {
        return tick;
    }
    public Matrix4f getProjectionMatrix() {
        return projection;
    }
}
