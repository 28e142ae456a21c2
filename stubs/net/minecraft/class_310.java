// Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310), so the mod runs without the game.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.minecraft.client.main.Models;

import org.joml.Matrix4f;

/**
 * The client: options, the local player and the world it is in, sounds, particles and the renderers. A tick reads the
 * input; a frame draws the world and the HUD (nothing is drawn: the renderers count vertices, the HUD records text).
 */
public class class_310 {
    /** Light at full brightness: there is no light engine. */
    private static final int LIGHT = 0xF000F0;
    static class_310 instance;
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_918 itemRenderer = new class_918();
    private final class_898 entityRenderDispatcher = new class_898();
    public final class_757 field_1773 = new class_757(itemRenderer);
    private final class_329 inGameHud = new class_329(itemRenderer);
    private final class_4599 bufferBuilders = new class_4599();
    private final class_3300 resourceManager = new class_3300();
    private final class_1144 soundManager = new class_1144();
    private final class_634 networkHandler = new class_634();
    public final class_702 particleManager = new class_702();
    /** Vanilla attacks made (attack clicks no ClientPreAttackCallback listener cancelled). */
    public int attacks;
    /** Names whose tag the last frame drew over a player. */
    public final List<String> nameTags = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private int soundsHeard;

    /** Starts the client after the mods are initialized: the models load (running the model loading plugins). */
    public class_310() {
        instance = this;
        Models.load(itemRenderer, entityRenderDispatcher);
    }

    public static class_310 method_1551() { return instance; }

    public class_1144 method_1483() { return soundManager; }
    public class_3300 method_1478() { return resourceManager; }
    public class_918 method_1480() { return itemRenderer; }
    public class_898 method_1561() { return entityRenderDispatcher; }
    public class_634 method_1562() { return networkHandler; }
    public class_4599 method_22940() { return bufferBuilders; }

    /** Runs the task in the client's next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Keeps the client in step with the server, as the game's packets would: the world the local player is in (a new
     * world and local player when it changes), the players there, the player list, and the sounds sent to it alone.
     */
    public void follow(class_3222 self) {
        if (field_1687 == null || field_1687.server != self.method_37908()) {
            field_1687 = new class_638(self.method_37908());
            field_1724 = new class_746(field_1687, self, field_1690);
        }
        networkHandler.follow(self.field_13995.method_3760().method_14571());
        field_1687.follow(field_1724);
        for (; soundsHeard < self.sounds().size(); soundsHeard++) {
            class_1937.Sound s = self.sounds().get(soundsHeard);
            field_1687.method_8486(s.x(), s.y(), s.z(), s.sound(), s.category(), s.volume(), s.pitch(), false);
        }
    }

    /** Leaves the server: no world, no player. */
    public void leave() {
        field_1687 = null;
        field_1724 = null;
    }

    /**
     * One client tick: the queued tasks, START_CLIENT_TICK, the attack key (ClientPreAttackCallback while clicked or
     * held), the player's tick with the keyboard input, the use key (doItemUse while held), sounds, particles,
     * END_CLIENT_TICK.
     */
    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (field_1724 != null) {
            int clicks = clicks(field_1690.attackKey);
            if ((clicks > 0 || field_1690.attackKey.method_1434())
                    && !ClientPreAttackCallback.EVENT.invoker().onClientPlayerPreAttack(this, field_1724, clicks))
                attacks += clicks;
            field_1724.tick();
            if (clicks(field_1690.field_1904) > 0 || field_1690.field_1904.method_1434()) method_1583();
        }
        soundManager.tick();
        particleManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    private static int clicks(class_304 key) {
        int n = 0;
        while (key.method_1436()) n++;
        return n;
    }

    /** Uses the item in the main hand, then the off hand, until a use does more than pass. */
    public void method_1583() {
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = field_1724.method_5998(hand);
            if (!stack.method_7960() && stack.method_7909().method_7836(field_1687, field_1724, hand).result() != class_1269.field_5811) return;
        }
    }

    /**
     * One frame, in the game's order: the camera, the world fov and projection, the other players (the local one too in
     * third person) with their feature renderers and name tags, AFTER_ENTITIES, the hand fov and in first person the
     * hands, then (unless the HUD is hidden) the hotbar, crosshair and HudRenderCallback. Returns the HUD text drawn.
     */
    public List<String> render(float tickDelta) {
        nameTags.clear();
        if (field_1724 == null) return List.of();
        boolean firstPerson = field_1690.method_31044().method_31034();
        class_4184 camera = field_1773.method_19418();
        camera.method_19321(field_1687, field_1724, !firstPerson, field_1690.method_31044() == class_5498.THIRD_PERSON_FRONT, tickDelta);
        Matrix4f projection = field_1773.getBasicProjectionMatrix(field_1773.method_3196(camera, tickDelta, true));
        class_4597.class_4598 buffers = bufferBuilders.method_23000();
        // The world is drawn in view space: turned by the camera's pitch, then its yaw.
        class_4587 matrices = new class_4587();
        matrices.method_22907(class_7833.field_40714.rotationDegrees(camera.pitch));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(camera.yaw + 180));
        for (class_742 p : field_1687.method_18456()) {
            if (p == field_1724 && firstPerson) continue;
            class_1007 renderer = (class_1007) entityRenderDispatcher.method_3953(p);
            class_243 at = p.method_30950(tickDelta).method_1020(camera.method_19326());
            matrices.method_22903();
            matrices.method_22904(at.field_1352, at.field_1351, at.field_1350);
            renderer.method_4215(p, p.method_5705(tickDelta), tickDelta, matrices, buffers, LIGHT);
            matrices.method_22909();
            if (renderer.method_3921(p)) nameTags.add(p.method_5477().getString());
        }
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(matrices, camera, tickDelta, projection));
        buffers.method_22993();
        RenderSystem.setProjectionMatrix(field_1773.getBasicProjectionMatrix(field_1773.method_3196(camera, tickDelta, false)));
        if (firstPerson && !field_1690.field_1842) {
            float pitch = field_1724.method_5695(tickDelta);
            class_4587 hand = new class_4587();
            field_1773.heldItemRenderer.method_3228(field_1724, tickDelta, pitch, class_1268.field_5808, 0, field_1724.method_6047(), 0, hand, buffers, LIGHT);
            field_1773.heldItemRenderer.method_3228(field_1724, tickDelta, pitch, class_1268.field_5810, 0, field_1724.method_6079(), 0, hand, buffers, LIGHT);
            buffers.method_22993();
        }
        if (field_1690.field_1842) return List.of();
        class_332 context = new class_332(buffers, class_757.WINDOW_WIDTH / 2, class_757.WINDOW_HEIGHT / 2);
        inGameHud.method_1759(tickDelta, context);
        inGameHud.method_1736(context);
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
        buffers.method_22993();
        return context.texts;
    }
}
