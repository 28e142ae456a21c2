/*
 * Calls the static hooks in ClientEvents that the mixins inject, with the arguments the game would
 * hand them, and checks their effect on the client's state: hand rendering, camera lock, hotbar
 * and crosshair flags, FOV, movement input, name tags and arm visibility. A final check reads
 * deimos.mixins.json and the mixin sources, and uses reflection to confirm each @Shadow and
 * @Inject names a real method of its target. Several tests set DeimosHud.aim or ClientState fields
 * directly instead of driving input.
 */
package com.torvotia.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torvotia.ClientState;
import com.torvotia.client.ClientEvents;
import com.torvotia.client.DeimosHud;
import com.torvotia.client.PistolAnim;
import com.torvotia.client.RenderHandEvent;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1007;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_5498;
import net.minecraft.class_742;
import net.minecraft.class_744;
import net.minecraft.client.main.Game;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;

/** The hooks the mixins inject, called with what the game hands the injected code. */
class MixinHooksTest {
    Game g;
    class_310 mc;
    class_3222 dev;

    /**
     * Each test starts a new Game and takes its client as mc and its local player as dev.
     */
    @BeforeEach void start() {
        g = new Game();
        mc = g.client;
        dev = g.local();
    }

    @AfterEach void stop() { g.stop(); }

    private Map<String, Integer> vertices() { return mc.method_22940().method_23000().vertices; }

    /** What the hand mixin does for one main-hand render: the vertices written and whether vanilla is cancelled. */
    private boolean renderHand(class_1799 stack) {
        // The counts are cleared first so written() and the deimos_glow lookup see only this
        // render.
        vertices().clear();
        RenderHandEvent e = new RenderHandEvent(class_1268.field_5808, new class_4587(), mc.method_22940().method_23000(),
                0xF000F0, 1f, 0f, 0f, stack);
        ClientEvents.onRenderHand(e);
        return e.isCanceled();
    }

    private int written() { return vertices().values().stream().mapToInt(Integer::intValue).sum(); }

    /** Dev selects Bob and holds V until the drone deploys. */
    private void deploy() {
        g.click("G");
        g.tick();
        g.press("V");
        g.tick(3);
    }

    @Test void handRenderDrawsEachPistolViewAndCancelsOnlyForThePistol() throws InterruptedException {
        assertTrue(renderHand(dev.method_6047()));
        assertTrue(written() > 0, "hip pose with the glove");
        DeimosHud.aim = 1f;
        // The shot time is set 30 ms back, so the sights render counts as just after a shot and
        // must write deimos_glow vertices.
        ClientState.lastShotMs = System.currentTimeMillis() - 30;
        assertTrue(renderHand(dev.method_6047()));
        assertTrue(vertices().getOrDefault("deimos_glow", 0) > 0, "sights with the muzzle flash");
        DeimosHud.aim = 0f;
        // A shot first leaves the pistol below full, then R starts the reload checked next.
        g.click("attack");
        g.tick(3);
        g.click("R");
        g.tick(2);
        assertTrue(PistolAnim.reloading(dev.method_5628()));
        assertTrue(renderHand(dev.method_6047()));
        assertTrue(written() > 0, "reload view");
        // A class_1802.field_8397 stack is not cancelled; after deploy() and 150 ms the same stack
        // is still not cancelled, yet vertices are written.
        assertFalse(renderHand(new class_1799(class_1802.field_8397)));
        deploy();
        Thread.sleep(150);
        assertFalse(renderHand(new class_1799(class_1802.field_8397)));
        assertTrue(written() > 0, "deploy arm drawn whatever the hand holds");
    }

    @Test void cameraLockHoldsTheLookOnlyWhileDeployingInFirstPerson() {
        class_4184 cam = mc.field_1773.method_19418();
        // The camera's own angles are set to 10 and 5, but the lock must report 30 and 10, taken
        // from the player's look when the deploy began.
        cam.method_19325(10, 5);
        assertFalse(ClientEvents.cameraLocked());
        g.look(30, 10);
        deploy();
        assertTrue(ClientState.deploying);
        assertTrue(ClientEvents.cameraLocked());
        assertEquals(30, ClientEvents.lockedYaw());
        assertEquals(10, ClientEvents.lockedPitch());
        g.look(80, -20);
        g.tick();
        // The later look toward 80 is undone on the next tick; switching to THIRD_PERSON_BACK then
        // ends the lock even while still deploying.
        assertEquals(30, mc.field_1724.method_36454(), 1e-4);
        mc.field_1690.perspective = class_5498.THIRD_PERSON_BACK;
        assertFalse(ClientEvents.cameraLocked());
    }

    @Test void hotbarFlagAndCrosshairFollowAim() {
        ClientEvents.hotbarPre();
        assertTrue(PistolAnim.guiRender);
        ClientEvents.hotbarPost();
        assertFalse(PistolAnim.guiRender);
        DeimosHud.aim = 0.2f;
        // The crosshair is kept at aim 0.2 and cancelled at 0.5, so the cut-off lies above 0.2 and
        // at or below 0.5.
        assertFalse(ClientEvents.cancelCrosshair());
        DeimosHud.aim = 0.5f;
        assertTrue(ClientEvents.cancelCrosshair());
    }

    @Test void fovHookRefreshesAimProgress() throws InterruptedException {
        g.press("use");
        g.tick();
        Thread.sleep(300);
        // After 300 ms, past the 240 ms raise, the world FOV of 70 comes back unchanged and the
        // call leaves DeimosHud.aim at 1.
        assertEquals(70.0, ClientEvents.onFov(70.0, true));
        assertEquals(1f, DeimosHud.aim);
        assertEquals(50.0, ClientEvents.onFov(50.0, false), "the hand fov passes untouched");
        g.release("use");
        g.tick();
        Thread.sleep(300);
        ClientEvents.onFov(70.0, true);
        assertEquals(0f, DeimosHud.aim);
    }

    @Test void movementFrozenWhileDeployingAndSlowedWhileAiming() {
        class_744 in = new class_744();
        in.field_3905 = 1f;
        in.field_3907 = 1f;
        in.field_3904 = true;
        DeimosHud.aim = 1f;
        mc.field_1724.method_5728(true);
        // At full aim with sprinting set, both input axes of 1 are scaled to 0.4 and sprinting is
        // cleared.
        ClientEvents.onMovementInput(in);
        assertEquals(0.4f, in.field_3905, 1e-6);
        assertEquals(0.4f, in.field_3907, 1e-6);
        assertFalse(mc.field_1724.method_5624());
        ClientState.deploying = true;
        // The same input, already at 0.4, goes through again with deploying set, which zeroes
        // field_3905 and clears field_3904.
        ClientEvents.onMovementInput(in);
        assertEquals(0f, in.field_3905);
        assertFalse(in.field_3904);
    }

    @Test void nameTagsHiddenForPistolHolders() {
        class_742 bob = (class_742) mc.field_1687.method_8469(g.player("Bob").method_5628());
        assertFalse(ClientEvents.hideNameTag(bob));
        // Bob gets a stack of the same item as dev's main hand; after a tick his name tag is
        // hidden.
        g.player("Bob").mainHand = new class_1799(dev.method_6047().method_7909());
        g.tick();
        assertTrue(ClientEvents.hideNameTag(bob));
    }

    @Test void armPartsHiddenDuringTheTakeoverAndShownAfter() {
        class_742 bob = (class_742) mc.field_1687.method_8469(g.player("Bob").method_5628());
        class_1007 renderer = (class_1007) mc.method_1561().method_3953(bob);
        class_591<class_742> model = renderer.method_4038();
        // Before Bob holds that item, onPlayerPre leaves field_3401's field_38456 false; once he
        // does, all four parts have it set until onPlayerPost clears every one.
        ClientEvents.onPlayerPre(renderer, bob);
        assertFalse(model.field_3401.field_38456);
        g.player("Bob").mainHand = new class_1799(dev.method_6047().method_7909());
        g.tick();
        ClientEvents.onPlayerPre(renderer, bob);
        assertTrue(model.field_3401.field_38456 && model.field_27433.field_38456
                && model.field_3484.field_38456 && model.field_3486.field_38456);
        ClientEvents.onPlayerPost(renderer);
        assertFalse(model.field_3401.field_38456 || model.field_27433.field_38456
                || model.field_3484.field_38456 || model.field_3486.field_38456);
    }

    /** Each @Inject names a method of its target with the handler's parameters; deimos.mixins.json lists every mixin. */
    @Test void everyInjectMatchesItsTargetAndEveryMixinIsListed() throws Exception {
        Set<String> listed = new HashSet<>();
        // The client array of deimos.mixins.json names each mixin class by its simple name.
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/deimos.mixins.json")))
                .getAsJsonObject().getAsJsonArray("client")) listed.add(e.getAsString());
        File[] sources = new File("src/main/java/com/torvotia/mixin").listFiles();
        // listed is a set, so equal counts together with every source name being listed means
        // sources and entries match one to one.
        assertEquals(listed.size(), sources.length);
        for (File source : sources) {
            String name = source.getName().replace(".java", "");
            assertTrue(listed.contains(name), name);
            // @Mixin is kept in the class file only, so its target is read from the source.
            Matcher m = Pattern.compile("@Mixin\\((\\w+)\\.class\\)").matcher(Files.readString(source.toPath()));
            assertTrue(m.find(), name);
            // The captured simple name is prefixed with net.minecraft., so @Mixin(class_310.class)
            // is looked up as net.minecraft.class_310.
            Class<?> target = Class.forName("net.minecraft." + m.group(1));
            for (Method handler : Class.forName("com.torvotia.mixin." + name).getDeclaredMethods()) {
                Class<?>[] params = handler.getParameterTypes();
                // A @Shadow method must exist on the target with the very same parameters;
                // otherwise getDeclaredMethod throws and fails the test.
                if (handler.isAnnotationPresent(Shadow.class)) target.getDeclaredMethod(handler.getName(), params);
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) continue;
                for (String method : inject.method())
                    target.getDeclaredMethod(method, Arrays.copyOf(params, params.length - 1));
            }
        }
    }
}
