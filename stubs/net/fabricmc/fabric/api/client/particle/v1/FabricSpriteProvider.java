// Stand-in for the Fabric API's FabricSpriteProvider (client particle v1), so the mod runs without the game.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_4002;

public interface FabricSpriteProvider extends class_4002 {
}
