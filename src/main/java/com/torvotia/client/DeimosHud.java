/*
 * Draws a detection overlay each frame from render. It reads the mark list and reveal fields in
 * ClientState and projects each target's world position into screen pixels with project. It passes
 * the result to ping, which draws a skull and distance, or hands off to arrow for an edge pointer
 * when the point lies outside a 30-pixel margin or not in front of the camera. render draws in a
 * fixed order: frame, pings, close vignette, operator panels, announcement, deploy bar, ammo ring,
 * then the muzzle-flash tint over everything. greyPing is set around each ping call as a hidden
 * argument, and revealStamp and revealDist latch one distance per reveal.
 */
package com.torvotia.client;

import com.torvotia.ClientState;
import com.torvotia.ModRegistry;
import com.torvotia.SyncPayload;
import com.torvotia.TorvoTia;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_7532;
import net.minecraft.class_7833;

import org.joml.Vector3f;

/**
 * The detection HUD: screen frame, world-space skull pings with edge arrows
 * for off-screen targets, the deploy bar, the ammo ring, the targeting
 * announcement and the muzzle flash.
 * With no mark, no reveal and no pistol held, the frame stays hidden.
 */
public final class DeimosHud {
    /** Field of view used to project world positions onto the screen. */
    public static volatile double fov = 70.0;
    /** ADS lerp 0..1, read by the scope overlay. */
    public static volatile float aim = 0;
    /** True while rendering the scope's zoomed sub-frame. */
    public static volatile boolean adsRender = false;
    /** The ADS zoom factor. */
    public static final double ADS_ZOOM = 0.0;

    /**
     * Every draw of this texture samples the whole 128×128 image and scales it into a smaller
     * rectangle: 12 px for a ping, 16 px in a list row and 11 px in the announcement.
     */
    private static final class_2960 SKULL =
        new class_2960("deimos", "textures/gui/deimos_skull.png");
    /** Grey variant: signal lost. */
    private static final class_2960 SKULL_GREY =
        new class_2960("deimos", "textures/gui/deimos_skull_grey.png");
    /**
     * Colours are packed ARGB ints. RED and PINK are fully opaque, while PLATE carries alpha 0xB0,
     * 176 of 255, so row and bar backings stay translucent.
     */
    private static final int RED = 0xFFE8283C;
    private static final int PLATE = 0xB00A0508;
    private static final int PINK = 0xFFFF8090;

    private static final double SKULL_FRACTION = 0.032;

    /**
     * Starts at -1 so that a reveal stamp different from it triggers the latch in render.
     * revealDist then holds the distance measured at that moment, until the next stamp arrives.
     */
    private static long revealStamp = -1;
    private static double revealDist = 0;

    private DeimosHud() {
    }

    /**
     * The main-hand stack is checked first. The method_6079 stack is checked only if that fails,
     * so a pistol in either slot counts. render uses this to decide whether the frame and the
     * operator panel show.
     */
    public static boolean holdsPistol(class_1657 player) {
        return player.method_6047().method_31574(ModRegistry.PISTOL.get())
            || player.method_6079().method_31574(ModRegistry.PISTOL.get());
    }

    /**
     * True while the main-hand pistol is raised with the use key, with no
     * screen open and no deploy or reload in progress.
     */
    public static boolean isAiming(class_746 player) {
        // Evaluated fresh on every call with no caching. The && chain short-circuits, so the key
        // state and PistolAnim are consulted only when the main-hand stack is the pistol.
        class_310 mc = class_310.method_1551();
        return player.method_6047().method_31574(ModRegistry.PISTOL.get())
            && mc.field_1755 == null
            && mc.field_1690.field_1904.method_1434()
            && !ClientState.deploying
            && !PistolAnim.reloading(player.method_5628());
    }

    /** The whole network, minus yourself, in a stable order. */
    public static List<class_640> playerList(class_310 mc) {
        class_634 conn = mc.method_1562();
        // Returns an empty list when there is no connection or no local player. The self-filter
        // below needs the local UUID, so it cannot run without one.
        if (conn == null || mc.field_1724 == null) {
            return List.of();
        }
        UUID me = mc.field_1724.method_5667();
        // Sorting on the lower-cased name makes the order ignore case, so "alice" comes before
        // "Bob". toList yields an unmodifiable list, so callers cannot reorder it.
        return conn.method_2880().stream()
            .filter(info -> !info.method_2966().getId().equals(me))
            .sorted(Comparator.comparing(info -> info.method_2966().getName().toLowerCase()))
            .toList();
    }

    /**
     * Draws the frame, mark and reveal pings, operator panels, announcement,
     * deploy bar, ammo ring and muzzle flash for this frame.
     */
    public static void render(class_332 gfx, float partialTick) {
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        // Returning here, before any state is read, means a missing world never reaches the
        // method_18470 lookups on mc.field_1687 in the mark loop.
        if (player == null || mc.field_1687 == null || mc.field_1690.field_1842) {
            return;
        }

        class_327 font = mc.field_1772;
        int w = gfx.method_51421();
        int h = gfx.method_51443();
        // One timestamp is shared by every animation in the frame, so blinks and pulses stay in
        // phase. revealAt, announceStart, deployStartMs and lastShotMs are subtracted from it, so
        // those stamps only make sense as System.currentTimeMillis values too.
        long ms = System.currentTimeMillis();
        class_4184 cam = mc.field_1773.method_19418();
        boolean holding = holdsPistol(player);
        class_1799 main = player.method_6047();
        // A main-hand pistol wins over the other slot. With neither, class_1799.field_8037 is
        // used, and the ammo ring is then drawn only if pistol.method_7960() is false.
        class_1799 pistol = main.method_31574(ModRegistry.PISTOL.get()) ? main
            : player.method_6079().method_31574(ModRegistry.PISTOL.get())
                ? player.method_6079() : class_1799.field_8037;
        // The list reference is read once. The emptiness tests and the loop therefore see the same
        // list even if ClientState.marks is replaced while this frame draws.
        List<SyncPayload.Entry> marks = ClientState.marks;
        boolean hunted = ClientState.revealActive;
        // The frame shows while holding the pistol, while marks exist or
        // while a reveal is active.
        boolean active = holding || !marks.isEmpty() || hunted;

        if (active) {
            // Marks or a reveal give full alpha. Holding the pistol alone gives the dimmer 153
            // alpha frame.
            frame(gfx, w, h, ms, !marks.isEmpty() || hunted);

            // Header with a blinking status light.
            if ((ms / 500) % 2 == 0) {
                // ms / 500 alternates parity every half second, so the light is on for 500 ms and
                // off for 500 ms. For example, ms 1200 gives 2 (on) and ms 1700 gives 3 (off).
                gfx.method_25294(18, 18, 22, 22, RED);
            }
            gfx.method_51433(font, "DEIMOS // ONLINE", 26, 16, 0xFFFF6070, true);
        }

        // World pings for every mark, with an edge arrow when off-screen.
        // Collected here as rows as well.
        List<Row> rows = new ArrayList<>();
        boolean close = false;
        for (SyncPayload.Entry entry : marks) {
            // When no entity is found here (p is null), the name, health and position all come
            // from the synced entry instead.
            class_1657 p = mc.field_1687.method_18470(entry.id());
            // The interpolated live position is used only for a present, non-lost target. A lost
            // mark stays pinned at its last synced coordinates even if the entity is loaded.
            class_243 feet = p != null && !entry.lost()
                ? p.method_30950(partialTick)
                : new class_243(entry.x(), entry.y(), entry.z());
            // The divisor is floored at 1, so a zero value cannot yield infinity or NaN. Without
            // an entity, the synced health is scaled by 20, so 10 becomes 0.5.
            float hp = p != null
                ? p.method_6032() / Math.max(1f, p.method_6063())
                : entry.health() / 20f;
            String name = p != null ? p.method_5477().getString() : entry.name();
            // The raw distance from the cam position to feet goes through ClientState.markDistance
            // with the lost flag. Its result feeds the label, the close test and the ping.
            double dist = ClientState.markDistance(entry.id(),
                cam.method_19326().method_1022(feet), entry.lost());
            // Only a live mark under 10 units away sets close. Lost marks cannot trigger the
            // vignette, however near their stored position is.
            if (dist < 10 && !entry.lost()) {
                close = true;
            }
            // Remaining time, counted down on this client's clock since the
            // last sync.
            double secs = entry.ticksLeft() / 20.0
                - (System.currentTimeMillis() - ClientState.receivedAt) / 1000.0;
            // The distance and clock are truncated. For example, dist 42.7 and secs 75.3 give "42m
            // 1:15".
            String sub = (int) dist + "m   " + time(secs);
            rows.add(new Row(skinOf(mc, entry.id()), name, sub, hp));
            // ping reads greyPing instead of taking a parameter. Resetting it at the end of each
            // iteration keeps a lost mark's grey from leaking into the next ping.
            greyPing = entry.lost();
            // A mark in another dimension still gets its row and can still set close. It just gets
            // no ping or arrow.
            if (ClientState.sameDim(entry.dim())) {
                ping(gfx, font, cam, feet, w, h, name, sub, dist, 1.0f, ms, -1L);
            }
            greyPing = false;
        }

        // The reveal ping from the operator hunting you. Its distance is
        // latched once per reveal; it fades over four seconds.
        if (hunted && ClientState.revealOwner != null) {
            class_243 at = new class_243(ClientState.rx, ClientState.ry, ClientState.rz);
            // Measuring only when revealAt changes freezes the label. If the reveal was 50 units
            // away when it arrived, it reads 50m even as the player walks toward it.
            if (revealStamp != ClientState.revealAt) {
                revealStamp = ClientState.revealAt;
                revealDist = cam.method_19326().method_1022(at);
            }
            double dist = revealDist;
            long age = ms - ClientState.revealAt;
            // A live reveal fades linearly from 1.0 to 0.5 and then holds. At an age of 2000 ms
            // the alpha is 1 - 0.5 × 0.5 = 0.75. A lost reveal is fixed at 0.7.
            float alpha = ClientState.revealLost ? 0.7f
                : 1.0f - 0.5f * class_3532.method_15363(age / 4000f, 0f, 1f);
            String name = ClientState.revealName;
            String sub = "DEIMOS   " + (int) dist + "m";
            greyPing = ClientState.revealLost;
            if (ClientState.sameDim(ClientState.revealDim)) {
                ping(gfx, font, cam, at, w, h, name, sub, dist, alpha, ms,
                    ClientState.revealLost ? -1L : age);
            }
            greyPing = false;
        }

        if (close) {
            // The sine runs with a period of 2π × 140 ≈ 880 ms, and the phase stays between 0 and
            // 1.
            vignette(gfx, w, h, 0.5 + 0.5 * Math.sin(ms / 140.0));
        }

        if (OperatorPanel.visible(holding)) {
            OperatorPanel.render(gfx, font, mc, w, h, holding);
        }

        OperatorPanel.renderHunted(gfx, font, mc, w, h);

        // Called every frame regardless of active. announcement returns early on its own when
        // there is no name or its time window has passed.
        announcement(gfx, font, w, h, ms);

        if (ClientState.deploying) {
            deployBar(gfx, font, w, h, ms);
        }

        if (!pistol.method_7960()) {
            ammo(gfx, font, w, h, pistol);
        }

        // Drawn last, so its full-screen tint covers the frame, pings and panels drawn earlier.
        muzzleFlash(gfx, w, h, ms);
    }

    /**
     * The screen frame: a rule at a fixed inset, grid ticks along top and
     * bottom, corner brackets, an edge wash and a crawling scanline. Brighter
     * when {@code strong}.
     */
    private static void frame(class_332 gfx, int w, int h, long ms, boolean strong) {
        // 153 is 60% of 255. The alpha byte is OR-ed onto RED's RGB part, so the weak frame is the
        // same hue, only fainter.
        int alpha = strong ? 255 : 153;
        int b = alpha << 24 | 0xE8283C;
        int inset = 12, t = 1;

        // Each rule is a one-pixel fill. On a 1920-wide screen the top rule spans x 12 to 1908.
        gfx.method_25294(inset, inset, w - inset, inset + t, b);
        gfx.method_25294(inset, h - inset - t, w - inset, h - inset, b);
        gfx.method_25294(inset, inset, inset + t, h - inset, b);
        gfx.method_25294(w - inset - t, inset, w - inset, h - inset, b);

        // Grid ticks along top and bottom.
        for (int x = inset + 40; x < w - inset; x += 40) {
            // Ticks start 40 px past the inset (x 52) and repeat every 40 px until the right
            // inset. They are 4 px tall, just inside the rule.
            gfx.method_25294(x, inset + 1, x + 1, inset + 5, b);
            gfx.method_25294(x, h - inset - 5, x + 1, h - inset - 1, b);
        }

        int len = 48, th = 4;
        int arm = alpha << 24 | 0xFF3040;
        // Each corner bracket is two 48×4 arms, offset 2 px outside the rule so the brackets
        // overhang it.
        gfx.method_25294(inset - 2, inset - 2, inset - 2 + len, inset - 2 + th, arm);
        gfx.method_25294(inset - 2, inset - 2, inset - 2 + th, inset - 2 + len, arm);
        gfx.method_25294(w - inset + 2 - len, inset - 2, w - inset + 2, inset - 2 + th, arm);
        gfx.method_25294(w - inset + 2 - th, inset - 2, w - inset + 2, inset - 2 + len, arm);
        gfx.method_25294(inset - 2, h - inset + 2 - th, inset - 2 + len, h - inset + 2, arm);
        gfx.method_25294(inset - 2, h - inset + 2 - len, inset - 2 + th, h - inset + 2, arm);
        gfx.method_25294(w - inset + 2 - len, h - inset + 2 - th, w - inset + 2, h - inset + 2, arm);
        gfx.method_25294(w - inset + 2 - th, h - inset + 2 - len, w - inset + 2, h - inset + 2, arm);

        // Screen-edge wash, fading inward.
        int rim = strong ? 64 : 28;
        // Ten 4-px bands step the alpha down linearly from each edge. With rim 64 the values are
        // 64, 57, 51 and so on down to 6. Where side and top bands cross, the 40-px corner squares
        // are painted twice and come out darker.
        for (int i = 0; i < 10; i++) {
            int a = rim * (10 - i) / 10;
            int c = (a << 24) | 0xB00010;
            gfx.method_25294(i * 4, 0, i * 4 + 4, h, c);
            gfx.method_25294(w - i * 4 - 4, 0, w - i * 4, h, c);
            gfx.method_25294(0, i * 4, w, i * 4 + 4, c);
            gfx.method_25294(0, h - i * 4 - 4, w, h - i * 4, c);
        }

        // A sparse scanline crawl.
        int sy = (int) (ms % 3200 / 3200.0 * h);
        // The line sweeps top to bottom every 3.2 s. For example, ms % 3200 = 1600 on a 1080-high
        // screen puts it at y 540.
        gfx.method_25294(inset, sy, w - inset, sy + 1, 0x30E8283C);
    }

    /** Close-threat border: pulsing red, filled inward. */
    private static void vignette(class_332 gfx, int w, int h, double phase) {
        for (int i = 0; i < 6; i++) {
            // The outer band is strongest. At phase 1, band 0 gets 6 × 14 = 84 and band 5 gets 14;
            // at phase 0 they drop to 36 and 6.
            int alpha = (int) ((6 - i) * (6 + phase * 8));
            int color = Math.min(alpha, 255) << 24 | 0xFF0000;
            gfx.method_25294(i * 4, 0, i * 4 + 4, h, color);
            gfx.method_25294(w - i * 4 - 4, 0, w - i * 4, h, color);
            gfx.method_25294(0, i * 4, w, i * 4 + 4, color);
            gfx.method_25294(0, h - i * 4 - 4, w, h - i * 4, color);
        }
    }

    /** A column of portrait rows under a header; returns the y below the last row. */
    private static int column(class_332 gfx, class_327 font, int x, int y, String header, List<Row> rows) {
        gfx.method_51433(font, header, x, y, 0xFFFF6070, true);
        y += 13;
        for (Row row : rows) {
            gfx.method_25294(x - 4, y - 3, x + 136, y + 36, PLATE);
            gfx.method_25294(x - 4, y - 3, x - 2, y + 36, RED);
            class_7532.method_44443(gfx, row.skin(), x, y, 32);
            outline(gfx, x - 1, y - 1, 34, 34, RED);
            gfx.method_51433(font, row.name(), x + 40, y + 2, 0xFFFFFFFF, true);
            gfx.method_51433(font, row.sub(), x + 40, y + 13, PINK, false);
            if (row.hp() >= 0f) {
                int bw = 88;
                gfx.method_25294(x + 40, y + 25, x + 40 + bw, y + 29, 0x99000000);
                gfx.method_25294(x + 40, y + 25,
                    x + 40 + (int) (bw * class_3532.method_15363(row.hp(), 0f, 1f)), y + 29, RED);
            }
            y += 43;
        }
        return y;
    }

    /**
     * Pulsing glow and corner brackets around a face. Mode 0 is selected,
     * 1 adds a scanning line (deploying), 2 adds a cross and ticks (marked).
     */
    private static void faceFx(class_332 gfx, int x, int y, int sz, int mode) {
        long ms = System.currentTimeMillis();
        double speed = mode == 1 ? 260.0 : mode == 2 ? 520.0 : 900.0;
        double pulse = 0.5 + 0.5 * Math.sin(ms / speed * Math.PI);
        int a = (int) (110 + 145 * pulse);
        int col = a << 24 | 0xFF3040;
        for (int i = 1; i <= 4; i++) {
            int al = (int) ((mode == 0 ? 60 : 95) * pulse) / i;
            int c = al << 24 | 0xFF1830;
            outline(gfx, x - i, y - i, sz + i * 2, sz + i * 2, c);
        }
        int off = 2 + (int) (pulse * 2);
        int len = mode == 0 ? 6 : 8;
        int x0 = x - off;
        int y0 = y - off;
        int x1 = x + sz + off;
        int y1 = y + sz + off;
        gfx.method_25294(x0, y0, x0 + len, y0 + 1, col);
        gfx.method_25294(x0, y0, x0 + 1, y0 + len, col);
        gfx.method_25294(x1 - len, y0, x1, y0 + 1, col);
        gfx.method_25294(x1 - 1, y0, x1, y0 + len, col);
        gfx.method_25294(x0, y1 - 1, x0 + len, y1, col);
        gfx.method_25294(x0, y1 - len, x0 + 1, y1, col);
        gfx.method_25294(x1 - len, y1 - 1, x1, y1, col);
        gfx.method_25294(x1 - 1, y1 - len, x1, y1, col);
        if (mode == 1) {
            int sy = y + (int) (ms % 700 / 700.0 * sz);
            gfx.method_25294(x, sy, x + sz, sy + 1, 0xCCFF4050);
        }
        if (mode == 2) {
            int c = 0x66FF2030;
            for (int i = 0; i < sz; i++) {
                gfx.method_25294(x + i, y + i, x + i + 1, y + i + 1, c);
                gfx.method_25294(x + sz - 1 - i, y + i, x + sz - i, y + i + 1, c);
            }
            int m = sz / 2;
            gfx.method_25294(x + m, y - off - 3, x + m + 1, y - off, col);
            gfx.method_25294(x + m, y + sz + off, x + m + 1, y + sz + off + 3, col);
            gfx.method_25294(x - off - 3, y + m, x - off, y + m + 1, col);
            gfx.method_25294(x + sz + off, y + m, x + sz + off + 3, y + m + 1, col);
        }
    }

    /**
     * The operators list: up to seven rows scrolled around the selection,
     * with mark state, a scrollbar and key hints.
     */
    private static void playerColumn(class_332 gfx, class_327 font, class_310 mc, int w, int h) {
        List<class_640> list = playerList(mc);
        int rowH = 30;
        int max = 7;
        int x = 24;
        int shown = Math.max(1, Math.min(list.size(), max));
        int y = Math.max(24, h / 2 - (13 + shown * rowH + 14) / 2);
        gfx.method_51433(font, "OPERATORS", x, y, 0xFFFF6070, true);
        String cnt = String.valueOf(list.size());
        gfx.method_51433(font, cnt, x + 132 - font.method_1727(cnt), y, PINK, true);
        y += 13;
        if (list.isEmpty()) {
            gfx.method_51433(font, "No other players online", x, y, 0x99FFFFFF, false);
            return;
        }
        UUID sel = ClientState.selected;
        int selIdx = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).method_2966().getId().equals(sel)) {
                selIdx = i;
            }
        }
        // Drop a selection that is no longer online.
        if (selIdx < 0) {
            ClientState.selected = null;
        }
        int start = 0;
        if (list.size() > max) {
            start = class_3532.method_15340(selIdx < 0 ? 0 : selIdx - max / 2, 0, list.size() - max);
        }
        int end = Math.min(list.size(), start + max);
        int top = y;
        for (int i = start; i < end; i++) {
            class_640 info = list.get(i);
            UUID id = info.method_2966().getId();
            boolean s = id.equals(sel);
            boolean marked = false;
            boolean markLost = false;
            for (SyncPayload.Entry entry : ClientState.marks) {
                if (entry.id().equals(id)) {
                    marked = true;
                    markLost = entry.lost();
                }
            }
            gfx.method_25294(x - 4, y - 2, x + 136, y + 26, s ? 0xD02E0710 : PLATE);
            gfx.method_25294(x - 4, y - 2, x - 2, y + 26, s ? RED : 0xFF55202A);
            class_7532.method_44443(gfx, info.method_2968(), x + 2, y, 24);
            outline(gfx, x + 1, y - 1, 26, 26, s ? RED : 0xFF55202A);
            if (s) {
                outline(gfx, x - 4, y - 2, 140, 28, 0x88E8283C);
            }
            if (marked) {
                faceFx(gfx, x + 1, y - 1, 26, 2);
            } else if (s) {
                faceFx(gfx, x + 1, y - 1, 26, ClientState.deploying ? 1 : 0);
            }
            gfx.method_51433(font, info.method_2966().getName(), x + 34, y + 3, s ? 0xFFFFFFFF : 0xFFB0B0B0, true);
            gfx.method_51433(font, marked ? "MARKED" : s ? "SELECTED" : "", x + 34, y + 14,
                marked ? RED : PINK, false);
            if (marked) {
                RenderSystem.enableBlend();
                gfx.method_25293(markLost ? SKULL_GREY : SKULL, x + 116, y + 4, 16, 16, 0f, 0f, 128, 128, 128, 128);
                gfx.method_51422(1f, 1f, 1f, 1f);
            }
            y += rowH;
        }
        if (list.size() > max) {
            int trackH = y - top - 4;
            int th = Math.max(8, trackH * max / list.size());
            int ty = top + (trackH - th) * start / (list.size() - max);
            gfx.method_25294(x + 137, top, x + 139, top + trackH, 0x55FFFFFF);
            gfx.method_25294(x + 137, ty, x + 139, ty + th, RED);
        }
        String hints = String.format("[%s/%s] SELECT   [%s] DEPLOY", Keys.NEXT.method_16007().getString(),
            Keys.PREV.method_16007().getString(), Keys.DEPLOY.method_16007().getString());
        gfx.method_51433(font, hints, x - 4, y + 4, 0xAAFFFFFF, true);
        if (selIdx < 0) {
            gfx.method_51433(font, "NO TARGET SELECTED", x - 4, y + 15, RED, true);
        }
    }

    /** The player's skin from the tab list, or the default skin for the UUID. */
    private static class_2960 skinOf(class_310 mc, UUID id) {
        // Falls back to class_1068.method_4648(id) when there is no connection or no list entry
        // for the id. A mark on an id absent from the list still gets a portrait.
        class_640 info = mc.method_1562() != null ? mc.method_1562().method_2871(id) : null;
        return info != null ? info.method_2968() : class_1068.method_4648(id);
    }

    private static void outline(class_332 gfx, int x, int y, int w, int h, int c) {
        // All four edges lie inside the w×h box. Corner pixels are filled twice, so a translucent
        // colour looks denser there.
        gfx.method_25294(x, y, x + w, y + 1, c);
        gfx.method_25294(x, y + h - 1, x + w, y + h, c);
        gfx.method_25294(x, y, x + 1, y + h, c);
        gfx.method_25294(x + w - 1, y, x + w, y + h, c);
    }

    /** Set around a ping call to draw it in the lost-signal grey. */
    private static boolean greyPing = false;

    /** A skull and distance at the projected position, or an edge arrow when off-screen. */
    private static void ping(class_332 gfx, class_327 font, class_4184 cam, class_243 feet, int w, int h,
            String l1, String l2, double dist, float alpha, long ms, long flashAge) {
        // The point is lifted 0.2 above feet before projecting. The arrow path ignores alpha and
        // greyPing, so off-screen targets show in the blinking red whatever their state.
        Proj pr = project(feet.method_1031(0.0, 0.2, 0.0), cam, w, h);
        if (!pr.onScreen()) {
            arrow(gfx, font, w, h, pr, l1, (int) dist + "m", ms);
            return;
        }
        // The 12-px skull sits at cx-6, cy-7, centred horizontally and one pixel above the point.
        // The distance text starts at cy+6, below the skull.
        int cx = (int) pr.sx();
        int cy = (int) pr.sy();
        RenderSystem.enableBlend();
        // The alpha goes into the shader colour and is reset to opaque right after. Left set, it
        // would fade every later draw in the frame.
        gfx.method_51422(1f, 1f, 1f, alpha);
        gfx.method_25293(greyPing ? SKULL_GREY : SKULL, cx - 6, cy - 7, 12, 12, 0f, 0f, 128, 128, 128, 128);
        gfx.method_51422(1f, 1f, 1f, 1f);
        int ty = cy + 4 + 2;
        // The float alpha becomes the text's alpha byte, so 0.75 gives 191. Grey replaces red for
        // a lost signal.
        gfx.method_25300(font, (int) dist + "m", cx, ty,
            (int) (alpha * 255f) << 24 | (greyPing ? 0x9A9A9A : 0xFF2438));
    }

    /** A flattened expanding ring of dots; {@code phase} runs 0..1. */
    private static void ripple(class_332 gfx, int cx, int cy, int size, double phase, float alpha) {
        double r = size * 0.3 + phase * size * 0.9;
        int a = (int) (alpha * (1.0 - phase) * 190.0);
        if (a < 6) {
            return;
        }
        int c = a << 24 | 0xE8283C;
        int steps = 44;
        for (int i = 0; i < steps; i++) {
            double an = i * 2 * Math.PI / steps;
            int x = cx + (int) (Math.cos(an) * r);
            int y = cy + (int) (Math.sin(an) * r * 0.32);
            gfx.method_25294(x, y, x + 2, y + 1, c);
        }
    }

    /** A blinking arrow at the screen edge pointing toward an off-screen target. */
    private static void arrow(class_332 gfx, class_327 font, int w, int h, Proj pr, String name, String dist,
            long ms) {
        double dx = pr.dx();
        double dy = pr.dy();
        double len = Math.hypot(dx, dy);
        // A zero-length direction would divide by zero in the normalisation, so it is replaced by
        // straight down (dy 1, screen y grows downward).
        if (len < 1e-6) {
            dx = 0.0;
            dy = 1.0;
            len = 1.0;
        }
        dx /= len;
        dy /= len;
        double margin = 40.0;
        // s is the distance along the unit direction to the nearer side of a rectangle inset 40
        // px. On 1920×1080, direction (1, 0) gives sx 920 and a huge sy, so the arrow sits at
        // (1880, 540).
        double sx = (w / 2.0 - margin) / Math.max(Math.abs(dx), 1e-6);
        double sy = (h / 2.0 - margin) / Math.max(Math.abs(dy), 1e-6);
        double s = Math.min(sx, sy);
        int ex = (int) (w / 2.0 + dx * s);
        int ey = (int) (h / 2.0 + dy * s);
        class_4587 pose = gfx.method_51448();
        pose.method_22903();
        pose.method_46416(ex, ey, 0f);
        // The angle is 0 for a straight-up direction (dx 0, dy -1) and π/2 for straight right (dx
        // 1, dy 0). The triangle below is built pointing up.
        pose.method_22907(class_7833.field_40718.rotation((float) Math.atan2(dx, -dy)));
        // Alternates between RED and a darker red every 300 ms.
        int col = ms / 300 % 2 == 0 ? RED : 0xFFB01828;
        // Row j is 2·(j/2)+1 pixels wide, growing from 1 px at y -12 to 11 px at y -1. This makes
        // a triangle with its apex at the top.
        for (int j = 0; j < 12; j++) {
            int hw = j / 2;
            gfx.method_25294(-hw, -12 + j, hw + 1, -11 + j, col);
        }
        // The pose is popped before the labels, so the text is drawn unrotated.
        pose.method_22909();
        // Labels are pulled back toward the centre along the direction, 28 px horizontally and 20
        // px vertically, so they sit inside the arrow rather than past the screen edge.
        int lx = (int) (ex - dx * 28.0);
        int ly = (int) (ey - dy * 20.0);
        gfx.method_25300(font, name, lx, ly - 5, 0xFFFFFFFF);
        gfx.method_25300(font, dist, lx, ly + 5, 0xFFFF2438);
    }

    /** A centre dot that fades in with the aim lerp. */
    private static void scope(class_332 gfx, int w, int h) {
        float a = class_3532.method_15363(aim, 0f, 1f);
        int cx = w / 2;
        int cy = h / 2;
        gfx.method_25294(cx - 2, cy - 2, cx + 2, cy + 2, (int) (a * 90f) << 24 | 0xFF2030);
        gfx.method_25294(cx - 1, cy - 1, cx + 1, cy + 1, (int) (a * 255f) << 24 | 0xFF4050);
    }

    /** Progress of the drone deploy hold, filling over 1.8 seconds. */
    private static void deployBar(class_332 gfx, class_327 font, int w, int h, long ms) {
        // If the elapsed time is half of TorvoTia.DEPLOY_HOLD_MS, p is 0.5, the red fill covers 90
        // of the 180 px and the hint reads 50%. The clamp keeps an early start stamp or an
        // overlong hold within 0..1.
        float p = class_3532.method_15363((ms - ClientState.deployStartMs) / (float) TorvoTia.DEPLOY_HOLD_MS, 0f, 1f);
        int bw = 180;
        int bh = 8;
        int x = w / 2 - bw / 2;
        // The bar sits at 70% of screen height. Its plate extends 24 px above it for the title and
        // 20 px below it for the hint.
        int y = (int) (h * 0.7);
        gfx.method_25294(x - 8, y - 24, x + bw + 8, y + bh + 20, PLATE);
        gfx.method_25294(x - 8, y - 24, x + bw + 8, y - 23, RED);
        gfx.method_25300(font, "DEPLOYING DRONE  \u00bb  " + ClientState.deployName.toUpperCase(), w / 2, y - 17,
            0xFFFFFFFF);
        gfx.method_25294(x, y, x + bw, y + bh, 0xAA000000);
        gfx.method_25294(x, y, x + (int) (bw * p), y + bh, RED);
        // Nine dark dividers at each tenth of the bar width, so progress reads in 10% steps.
        for (int i = 1; i < 10; i++) {
            gfx.method_25294(x + bw * i / 10, y, x + bw * i / 10 + 1, y + bh, 0x66000000);
        }
        outline(gfx, x - 1, y - 1, bw + 2, bh + 2, 0xFF55202A);
        String hint = "HOLD [" + Keys.DEPLOY.method_16007().getString() + "]   release to cancel   "
            + (int) (p * 100f) + "%";
        gfx.method_25300(font, hint, w / 2, y + bh + 6, PINK);
    }

    private record Row(class_2960 skin, String name, String sub, float hp) {}

    /**
     * Resource id of a font. announcement attaches it to a text style, not to the font renderer.
     */
    private static final class_2960 SIEGE_FONT = new class_2960("deimos", "siege");

    /**
     * The targeting announcement near the top of the screen, in the siege
     * font: it slams in, holds, and fades out over 5.5 seconds. If the target
     * is YOU it reads personally with a skull, else "<NAME> has been targeted
     * by DEIMOS".
     */
    private static void announcement(class_332 gfx, class_327 font, int w, int h, long ms) {
        String name = ClientState.announceName;
        // An empty announceName is the signal that there is nothing to show.
        if (name.isEmpty()) {
            return;
        }
        long from = ClientState.announceStart;
        long since = ms - from;
        long dur = 5500;
        // The announcement shows only during the 5.5 s after announceStart. A stamp in the future
        // is also skipped.
        if (since < 0 || since > dur) {
            return;
        }
        // Fast slam in, slow lift out.
        float in = class_3532.method_15363(since / 160f, 0f, 1f);
        // in reaches 1 after 160 ms, and out drops to 0 over the final 700 ms. At since 5000, out
        // = 500 / 700 ≈ 0.71, so the text is 71% opaque.
        float out = class_3532.method_15363((dur - since) / 700f, 0f, 1f);
        float a = Math.min(in, out);
        // Frames below 6% opacity are skipped entirely rather than drawn almost invisibly.
        if (a < 0.06f) {
            return;
        }
        // Combined with the 0.8 factor below, the drawn scale goes from 1.36 at the start to 0.88
        // once in reaches 1.
        float scale = 1.1f + (1f - in) * 0.6f; // slams down from 1.7x

        boolean me = false;
        class_310 mcl = class_310.method_1551();
        // me holds only when a local player exists and its method_5628 value equals
        // ClientState.announceTargetId.
        if (mcl.field_1724 != null && mcl.field_1724.method_5628() == ClientState.announceTargetId) {
            me = true;
        }
        String line = me
            ? "You have been targeted by DEIMOS"
            : name.toUpperCase(Locale.ROOT) + " has been targeted by DEIMOS";

        // The style colour is opaque white. The fade comes from the alpha byte passed to the draw
        // call further down.
        class_2561 text = class_2561.method_43470(line)
            .method_27696(class_2583.field_24360.method_27704(SIEGE_FONT).method_36139(0xFFFFFF));
        int tw = font.method_27525(text);
        int sz = 11;
        // The width includes the 11-px skull and its 5-px gap when it is shown, so the skull and
        // text are centred together about the translated origin.
        int totalW = tw + (me ? sz + 5 : 0);
        int alpha = (int) (a * 255);

        class_4587 pose = gfx.method_51448();
        pose.method_22903();
        pose.method_46416(w / 2f, h * 0.17f, 0f);
        pose.method_22905(scale * 0.8f, scale * 0.8f, 1f);
        int x0 = -totalW / 2;
        if (me) {
            RenderSystem.enableBlend();
            // The skull's fade uses the shader colour. It is restored to opaque immediately, so
            // later draws are not dimmed.
            RenderSystem.setShaderColor(1f, 1f, 1f, a);
            gfx.method_25293(SKULL, x0, -1, sz, sz, 0f, 0f, 128, 128, 128, 128);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            x0 += sz + 5;
        }
        // Drawn without a drop shadow.
        gfx.method_51439(font, text, x0, 0, (alpha << 24) | 0x00FFFFFF, false);
        pose.method_22909();
    }

    /** The round count: a six-dot ring, one dot per round, top-clockwise,
     *  with the exact count in the middle and a RELOAD cue when empty. */
    private static void ammo(class_332 gfx, class_327 font, int w, int h, class_1799 pistol) {
        // Dots with index below ammo are lit, so any count of 6 or more lights the whole ring
        // while the centre shows the exact number.
        int ammo = ModRegistry.getAmmo(pistol);

        // Anchored 52 px from the right edge and 58 px from the bottom, so it tracks the screen
        // size.
        int cx = w - 52, cy = h - 58;

        for (int i = 0; i < 6; i++) {
            // Angles start at -π/2 (top) and step 60°. Screen y grows downward, so increasing
            // index runs clockwise. With ammo 4, the top dot and the next three clockwise are lit.
            double a = -Math.PI / 2 + i * 2 * Math.PI / 6;
            int px = cx + (int) Math.round(Math.cos(a) * 13);
            int py = cy + (int) Math.round(Math.sin(a) * 13);
            gfx.method_25294(px - 3, py - 3, px + 3, py + 3, 0xAA000000);
            gfx.method_25294(px - 2, py - 2, px + 2, py + 2,
                i < ammo ? RED : 0x55FFFFFF);
        }

        // Exact count: red when empty, white otherwise.
        gfx.method_25300(font, String.valueOf(ammo), cx, cy - 4,
            ammo == 0 ? RED : 0xFFFFFFFF);
        if (ammo == 0) {
            gfx.method_25300(font, "RELOAD", cx, cy + 22, RED);
        }
    }

    private static void muzzleFlash(class_332 gfx, int w, int h, long ms) {
        long since = ms - ClientState.lastShotMs;
        // The flash lasts 80 ms after the shot. A shot stamp later than now draws nothing.
        if (since < 0 || since > 80) {
            return;
        }
        // The alpha falls linearly from 38 to 0. At 40 ms it is 0.5 × 38 = 19, a faint warm tint
        // over the whole screen.
        float a = 1 - since / 80f;
        gfx.method_25294(0, 0, w, h, (int) (a * 38) << 24 | 0xFFE2A0);
    }

    private static String time(double secs) {
        // Negative time shows as 0:00, and fractions are truncated. For example, 75.9 seconds
        // becomes "1:15".
        int s = (int) Math.max(0, secs);
        return String.format("%d:%02d", s / 60, s % 60);
    }

    /**
     * Projects a world position onto the screen with the current FOV. Behind
     * the camera it returns only a direction for the edge arrow.
     */
    private static Proj project(class_243 pos, class_4184 cam, int w, int h) {
        // z is the depth along the look vector and u the height along up. r is the offset to the
        // right, taken as the negative of the left component.
        class_243 d = pos.method_1020(cam.method_19326());
        Vector3f look = cam.method_19335();
        Vector3f up = cam.method_19336();
        Vector3f left = cam.method_35689();
        double z = d.field_1352 * look.x() + d.field_1351 * look.y() + d.field_1350 * look.z();
        double u = d.field_1352 * up.x() + d.field_1351 * up.y() + d.field_1350 * up.z();
        double r = -(d.field_1352 * left.x() + d.field_1351 * left.y() + d.field_1350 * left.z());
        if (z > 0.1) {
            // A standard perspective divide using the vertical fov and the aspect ratio. With fov
            // 70 (tan 35° ≈ 0.70), a point with z 10 and r 7 on 1920×1080 gives 7 / (10 × 0.70 ×
            // 1.78) ≈ 0.56, so sx ≈ 960 + 0.56 × 960 ≈ 1500.
            double tan = Math.tan(Math.toRadians(fov) / 2.0);
            double aspect = (double) w / h;
            double sx = w / 2.0 + r / (z * tan * aspect) * (w / 2.0);
            double sy = h / 2.0 - u / (z * tan) * (h / 2.0);
            // The 30-px margin counts points near the edge as off-screen, so they get an arrow
            // instead of a half-clipped skull.
            boolean on = sx >= 30.0 && sx <= w - 30 && sy >= 30.0 && sy <= h - 30;
            return new Proj(sx, sy, on, sx - w / 2.0, sy - h / 2.0);
        }
        // Points at or behind the 0.1 depth plane keep only their side and height. u is negated
        // because screen y grows downward, and a zero direction falls back to straight down.
        double dx = r;
        double dy = -u;
        if (Math.abs(dx) + Math.abs(dy) < 0.0001) {
            dy = 1.0;
        }
        return new Proj(0.0, 0.0, false, dx, dy);
    }

    /**
     * sx and sy are meaningful only for points in front of the camera. dx and dy are offsets from
     * the screen centre that arrow normalises into a direction.
     */
    private record Proj(double sx, double sy, boolean onScreen, double dx, double dy) {}
}
