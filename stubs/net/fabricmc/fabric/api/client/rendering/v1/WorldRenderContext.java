// Stand-in for the Fabric API's WorldRenderContext (client rendering v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

public record WorldRenderContext(class_4587 matrixStack, class_4184 camera, float tickDelta, Matrix4f projectionMatrix) {}
