/*
 * Sets up the client side once at startup by registering four key bindings, six network receivers,
 * tick, render and connection hooks, three particle factories, three pistol property functions and
 * two feature layers. Each receiver decodes its payload on the networking thread and then queues
 * the update to ClientState with mc.execute, so these receivers change ClientState on the client
 * thread. Rendering and input work is passed on to DeimosHud, ClientEvents, PistolAnim and the
 * layer classes, which read the shared static state that these receivers fill.
 */
package com.torvotia.client;

import com.torvotia.AimPayload;
import com.torvotia.ClientState;
import com.torvotia.DeimosPistolItem;
import com.torvotia.MarkEventPayload;
import com.torvotia.ModRegistry;
import com.torvotia.ReloadPayload;
import com.torvotia.RevealPayload;
import com.torvotia.ShotPayload;
import com.torvotia.SyncPayload;
import com.torvotia.client.model.ObjModels;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.class_1007;
import net.minecraft.class_2960;
import net.minecraft.class_5272;

public final class DeimosClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        KeyBindingHelper.registerKeyBinding(Keys.NEXT);
        KeyBindingHelper.registerKeyBinding(Keys.PREV);
        KeyBindingHelper.registerKeyBinding(Keys.DEPLOY);
        KeyBindingHelper.registerKeyBinding(Keys.RELOAD);

        // Each payload is read inside the handler, before mc.execute, because Fabric's buffer is
        // only valid while the handler call lasts. The lambda queued with execute then carries
        // only the decoded object.
        ClientPlayNetworking.registerGlobalReceiver(SyncPayload.ID,
                (mc, handler, buf, resp) -> {
                    SyncPayload p = SyncPayload.read(buf);
                    mc.execute(() -> ClientState.update(p));
                });
        ClientPlayNetworking.registerGlobalReceiver(MarkEventPayload.ID,
                (mc, handler, buf, resp) -> {
                    MarkEventPayload p = MarkEventPayload.read(buf);
                    mc.execute(() -> ClientState.onMarkEvent(p));
                });
        ClientPlayNetworking.registerGlobalReceiver(RevealPayload.ID,
                (mc, handler, buf, resp) -> {
                    RevealPayload p = RevealPayload.read(buf);
                    mc.execute(() -> ClientState.onReveal(p));
                });
        ClientPlayNetworking.registerGlobalReceiver(ShotPayload.ID,
                (mc, handler, buf, resp) -> {
                    ShotPayload p = ShotPayload.read(buf);
                    // Shots are appended straight to the shared ClientState.SHOTS list rather than
                    // passed to a handler method. Like the other updates, this runs on the client
                    // thread.
                    mc.execute(() -> ClientState.SHOTS.add(p));
                });
        ClientPlayNetworking.registerGlobalReceiver(ReloadPayload.ID,
                (mc, handler, buf, resp) -> {
                    ReloadPayload p = ReloadPayload.read(buf);
                    mc.execute(() -> ClientState.onReload(p));
                });
        ClientPlayNetworking.registerGlobalReceiver(AimPayload.ID,
                (mc, handler, buf, resp) -> {
                    AimPayload p = AimPayload.read(buf);
                    mc.execute(() -> ClientState.onAim(p));
                });

        HudRenderCallback.EVENT.register(DeimosHud::render);
        // onClientTickPre runs at the start of each client tick and onClientTick at its end.
        ClientTickEvents.START_CLIENT_TICK.register(mc -> ClientEvents.onClientTickPre());
        ClientTickEvents.END_CLIENT_TICK.register(mc -> ClientEvents.onClientTick());
        // A tick with clicks fires the pistol, a held tick only keeps block breaking off.
        ClientPreAttackCallback.EVENT.register((mc, player, clicks) ->
                clicks > 0 ? ClientEvents.onAttackKey() : ClientEvents.onHoldAttack());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> ClientEvents.onLogout());
        // The world render context is repacked into a RenderLevelStageEvent after entities are
        // drawn. This gives onRenderLevel the pose stack, camera, tick delta and projection of
        // that stage.
        WorldRenderEvents.AFTER_ENTITIES.register(ctx -> ClientEvents.onRenderLevel(
                new RenderLevelStageEvent(ctx.matrixStack(), ctx.camera(), ctx.tickDelta(), ctx.projectionMatrix())));

        ParticleFactoryRegistry reg = ParticleFactoryRegistry.getInstance();
        // Flash ignores the velocity arguments, while Spark and Smoke pass xd, yd and zd through.
        reg.register(ModRegistry.MUZZLE_FLASH.get(), sprites ->
                (type, level, x, y, z, xd, yd, zd) -> new FxParticles.Flash(level, x, y, z, sprites));
        reg.register(ModRegistry.GUN_SPARK.get(), sprites ->
                (type, level, x, y, z, xd, yd, zd) -> new FxParticles.Spark(level, x, y, z, xd, yd, zd, sprites));
        reg.register(ModRegistry.GUN_SMOKE.get(), sprites ->
                (type, level, x, y, z, xd, yd, zd) -> new FxParticles.Smoke(level, x, y, z, xd, yd, zd, sprites));

        DeimosPistolItem pistol = ModRegistry.PISTOL.get();
        // Each property function reports 0 or 1 under its deimos id. The value is read from static
        // client flags at the moment the item is rendered, and "ads" follows DeimosHud.adsRender.
        class_5272.method_27879(pistol, new class_2960("deimos", "ads"),
                (stack, level, entity, seed) -> DeimosHud.adsRender ? 1.0F : 0.0F);
        // "hidden" is 1 only when neither PistolAnim.drawingOwn nor PistolAnim.guiRender is set
        // and PistolAnim.takeover accepts the entity. The two flags are tested first, so takeover
        // is not called while either one is set.
        class_5272.method_27879(pistol, new class_2960("deimos", "hidden"),
                (stack, level, entity, seed) -> (!PistolAnim.drawingOwn && !PistolAnim.guiRender
                        && PistolAnim.takeover(entity)) ? 1.0F : 0.0F);
        class_5272.method_27879(pistol, new class_2960("deimos", "reload"),
                (stack, level, entity, seed) -> PistolAnim.reloadModel ? 1.0F : 0.0F);
        // The callback runs for every living entity renderer. Only renderers that are class_1007
        // get the two layers, with DeployArmLayer registered before PistolAnimLayer.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
            if (renderer instanceof class_1007 pr) {
                helper.register(new DeployArmLayer(pr));
                helper.register(new PistolAnimLayer(pr));
            }
        });
        ObjModels.register();
    }
}
