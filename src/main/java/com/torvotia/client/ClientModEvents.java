/*
 * Hooks the client side of the mod into NeoForge's mod-bus registration events: a HUD layer, three
 * model predicates on the pistol item, its first-person client extension, particle providers for
 * three effects, four key mappings and two extra layers on player renderers. Each handler is
 * static and found through the subscriber annotation, so the game calls it during client startup.
 * The pistol predicates read static flags on DeimosHud and PistolAnim whenever the model is
 * resolved, so those flags must be set before the item is drawn.
 */
package com.torvotia.client;

import com.torvotia.ModRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/** Client-only mod-bus events (registered only on the physical client). */
@EventBusSubscriber(modid = "deimos", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    /**
     * Holds only static handlers, so it is never instantiated.
     */
    private ClientModEvents() {}

    /** Draw the HUD above all vanilla GUI layers. */
    @SubscribeEvent
    public static void registerLayers(RegisterGuiLayersEvent e) {
        // The layer id "deimos:deimos_hud" must not clash with another registered layer, and
        // DeimosHud::render is invoked on each GUI render pass.
        e.registerAboveAll(ResourceLocation.fromNamespaceAndPath("deimos", "deimos_hud"), DeimosHud::render);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent e) {
        // enqueueWork defers the predicate registration to the main thread, because setup events
        // can run in parallel with other mods and ItemProperties is not meant for concurrent
        // writes.
        e.enqueueWork(() -> {
            var pistolItem = ModRegistry.PISTOL.get();
            // Predicate "ads" yields 1.0 only while DeimosHud.adsRender is set, so the same stack
            // switches model between the ADS pass and any other pass in one frame.
            ItemProperties.register(pistolItem,
                    ResourceLocation.fromNamespaceAndPath("deimos", "ads"),
                    (stack, level, entity, seed) -> {
                        // In-sight model while the ADS renderer draws the pistol.
                        if (DeimosHud.adsRender) return 1.0f;
                        Minecraft mc = Minecraft.getInstance();
                        boolean own = entity == mc.player && mc.options.getCameraType().isFirstPerson();
                        // Outside the ADS pass the result is 0.0 whatever entity holds the pistol.
                        return 0.0f;
                    });
            // "Invisible" pistol: hide the held item while PistolAnim takes over
            // the holder, except for the own draw and the GUI pass.
            ItemProperties.register(pistolItem,
                    ResourceLocation.fromNamespaceAndPath("deimos", "hidden"),
                    (stack, level, entity, seed) ->
                            !PistolAnim.drawingOwn && !PistolAnim.guiRender
                                    && PistolAnim.takeover(entity) ? 1.0f : 0.0f);
            // The reload predicate ignores stack and holder, so while PistolAnim.reloadModel is
            // true every pistol drawn gets the reload value.
            ItemProperties.register(pistolItem,
                    ResourceLocation.fromNamespaceAndPath("deimos", "reload"),
                    (stack, level, entity, seed) -> PistolAnim.reloadModel ? 1.0f : 0.0f);
        });
    }

    /** Attach the pistol's first-person pose. */
    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent e) {
        // Binds PistolPose to the pistol item as its client extension.
        e.registerItem(PistolPose.INSTANCE, ModRegistry.PISTOL.get());
    }

    /** Sprite-set providers for the muzzle flash, spark and smoke particles. */
    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent e) {
        // The particle type argument is ignored; the flash is built from position only, while
        // spark and smoke below also take the xs, ys, zs velocities.
        e.registerSpriteSet(ModRegistry.MUZZLE_FLASH.get(), sprites ->
                (SimpleParticleType t, ClientLevel l, double x, double y, double z, double xs, double ys, double zs) ->
                        new FxParticles.Flash(l, x, y, z, sprites));
        e.registerSpriteSet(ModRegistry.GUN_SPARK.get(), sprites ->
                (SimpleParticleType t, ClientLevel l, double x, double y, double z, double xs, double ys, double zs) ->
                        new FxParticles.Spark(l, x, y, z, xs, ys, zs, sprites));
        e.registerSpriteSet(ModRegistry.GUN_SMOKE.get(), sprites ->
                (SimpleParticleType t, ClientLevel l, double x, double y, double z, double xs, double ys, double zs) ->
                        new FxParticles.Smoke(l, x, y, z, xs, ys, zs, sprites));
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent e) {
        // Registration here is what lets the four Keys mappings show up in the controls screen and
        // receive input.
        e.register(Keys.NEXT);
        e.register(Keys.PREV);
        e.register(Keys.DEPLOY);
        e.register(Keys.RELOAD);
    }

    @SubscribeEvent
    public static void registerModelLayers(EntityRenderersEvent.RegisterLayerDefinitions e) {
    }

    /** Add the deploy-arm and pistol-animation layers to every player renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers e) {
        // getSkins lists the player model types, such as default and slim, and the instanceof
        // check skips any renderer that is not a PlayerRenderer.
        for (var skin : e.getSkins()) {
            EntityRenderer<?> r = e.getSkin(skin);
            if (r instanceof PlayerRenderer pr) {
                // The raw cast satisfies the layer constructors' parent type, which
                // PlayerRenderer's generic parameters do not match directly. The deploy-arm layer
                // is added first, so it renders before the pistol-animation layer.
                pr.addLayer(new DeployArmLayer((RenderLayerParent) pr));
                pr.addLayer(new PistolAnimLayer((RenderLayerParent) pr));
            }
        }
    }
}
