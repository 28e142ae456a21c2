package com.torvotia.client;

import com.torvotia.ClientState;
import com.torvotia.SyncPayload;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_640;
import net.minecraft.class_7532;

/**
 * Operator-selection overlay with a deployment takeover.
 *
 * <p>While engaged, the left rail collapses into a targeting frame around the
 * chosen subject and every other operator row fades out. Until a subject is
 * chosen the rail stays as the plain list. Drive state lives in
 * {@link com.torvotia.ClientState}; animation progress is advanced by elapsed
 * wall-clock time.
 */
public final class OperatorPanel {
    private static final int RED = 0xFFE8283C;
    private static final int PINK = 0xFFFF8090;
    private static final int PLATE = 0xB00A0508;
    private static final class_2960 DRONE = new class_2960("deimos", "textures/gui/deimos_drone.png");

    private static float takeoverK = 0f;          // 0 list → 1 deploying
    private static float huntK = 0f;          // 0 idle → 1 hunting
    private static long last = 0L;
    private static long engageStart = 0L;  // T.U.P. epoch (deployment start)
    private static long lastEngaged = 0L;  // for the deploy-end hysteresis
    private static boolean on = false;
    private static final Map<UUID, Float> POP = new HashMap<>();

    /** Reset the operator rail to the closed, hidden state. */
    public static void reset() { takeoverK = 0f; huntK = 0f; on = false; last = 0L; POP.clear(); }

    public static boolean engaged() {
        return ClientState.deploying || ClientState.huntActive || !ClientState.marks.isEmpty();
    }

    /**
     * The panel stays visible while the key is held, while it is still fading, or during the
     * hysteresis window.
     */
    public static boolean visible(boolean holding) { return holding || takeoverK > 0.001f || on; }

    private static int ac(int argb, float k) {
        // Only the alpha byte is scaled and clamped to 0..255, and the RGB bits are kept. For
        // example, 0xB0 alpha at k=0.5 becomes 0x58.
        int a = class_3532.method_15340((int) (((argb >>> 24) & 0xFF) * k), 0, 255);
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    /**
     * Smoothstep on the input clamped to 0..1. For example, 0.25 maps to 0.15625 and 0.5 maps to
     * 0.5.
     */
    private static float ease(float t) { t = class_3532.method_15363(t, 0f, 1f); return t * t * (3f - 2f * t); }

    private static void outline(class_332 g, int x, int y, int w, int h, int c) {
        g.method_25294(x, y, x + w, y + 1, c);
        g.method_25294(x, y + h - 1, x + w, y + h, c);
        g.method_25294(x, y, x + 1, y + h, c);
        g.method_25294(x + w - 1, y, x + w, y + h, c);
    }

    /** A stepped diagonal line of 2px segments (frame bracket leg). */
    private static void diag(class_332 g, int x0, int y0, int x1, int y1, int c) {
        // Steps follow the vertical span, one row per step, and each step is a 2x1 px block. The
        // floor of 1 avoids division by zero for a flat line.
        int steps = Math.max(1, Math.abs(y1 - y0));
        for (int i = 0; i <= steps; i++) {
            int x = x0 + (x1 - x0) * i / steps;
            int y = y0 + (y1 - y0) * i / steps;
            g.method_25294(x, y, x + 2, y + 1, c);
        }
    }

    /** An axis-aligned hairline that fades out toward the right end. */
    private static void fadeLine(class_332 g, int x0, int y, int len, int c, float k) {
        int seg = 12;
        for (int i = 0; i < seg; i++) {
            // Alpha falls linearly across 12 segments, from k down to k/12. The last segment is
            // faint but never fully clear.
            float kk = 1f - (float) i / seg;
            int xa = x0 + len * i / seg;
            int xb = x0 + len * (i + 1) / seg;
            g.method_25294(xa, y, xb, y + 1, ac(c, k * kk));
        }
    }

    private static class_2960 skinOf(class_310 mc, UUID id) {
        // A player with no tab-list entry, or no connection at all, gets the default skin for that
        // UUID.
        class_640 info = mc.method_1562() != null ? mc.method_1562().method_2871(id) : null;
        return info != null ? info.method_2968() : class_1068.method_4648(id);
    }

    /**
     * The targeting frame: two diagonal legs running from a left point to the
     * top and bottom edges, a fainter parallel inner leg for each, hairlines
     * extending right from the leg ends and fading out, and a short vertical
     * bar near the left point.
     */
    private static void hexFrame(class_332 g, int xl, int cy, int hexH, int run, float f) {
        // Skips all drawing once the frame is effectively invisible.
        if (f <= 0.01f) return;
        int top = cy - hexH / 2, bot = cy + hexH / 2, cx = xl + run;
        int c = RED;

        // Primary legs + one fainter parallel inner leg each.
        diag(g, xl, cy, cx, top, ac(c, f));
        diag(g, xl, cy, cx, bot, ac(c, f));
        diag(g, xl + 4, cy, cx + 3, top + 4, ac(c, f * 0.45f));
        diag(g, xl + 4, cy, cx + 3, bot - 4, ac(c, f * 0.45f));

        // Extending hairlines, fading toward the right.
        fadeLine(g, cx, top, 190, c, f);
        fadeLine(g, cx, bot, 190, c, f);
        fadeLine(g, cx + 3, top + 4, 150, c, f * 0.45f);
        fadeLine(g, cx + 3, bot - 4, 150, c, f * 0.45f);

        // Vertical bar near the left point.
        g.method_25294(xl + 5, cy - 6, xl + 7, cy + 6, ac(c, f));

    }

    // --- "hunted by" reveal state ---------------------------------------
    private static float huntedK = 0f;
    private static long hLast = 0L;
    private static long hStamp = -1L;
    private static double hDist = 0;

    /**
     * Left-side "hunted by" reveal, driven by {@link ClientState#revealActive}:
     * the frame, the hunter's skin with corner brackets, then name, location,
     * distance and a HUNTING YOU label, greyed out once the reveal is lost.
     * Hidden while the operator rail is engaged.
     */
    public static void renderHunted(class_332 g, class_327 font, class_310 mc, int w, int h) {
        long now = System.currentTimeMillis();
        float dt = hLast == 0L ? 0f : Math.min(100f, now - hLast);
        hLast = now;

        // The reveal is suppressed while the operator rail is on or still fading out. It fades in
        // over 500 ms and out over 250 ms.
        boolean show = ClientState.revealActive && ClientState.revealOwner != null && takeoverK <= 0.001f && !on;
        huntedK = class_3532.method_15363(huntedK + (show ? dt / 500f : -dt / 250f), 0f, 1f);
        if (huntedK <= 0.01f || ClientState.revealOwner == null) return;
        float f = ease(huntedK);

        // Distance is measured once per reveal (when its timestamp changes).
        class_243 at = new class_243(
                ClientState.rx, ClientState.ry, ClientState.rz);
        if (hStamp != ClientState.revealAt) {
            hStamp = ClientState.revealAt;
            // Distance is taken once per reveal timestamp, so it stays fixed while either player
            // moves until the next reveal arrives.
            hDist = mc.field_1773.method_19418().method_19326().method_1022(at);
        }
        long age = now - ClientState.revealAt;
        // pulse falls from 1 to 0 over the first 600 ms after the reveal timestamp.
        float pulse = 1f - class_3532.method_15363(age / 600f, 0f, 1f);

        int x = 48, cy = h / 2, size = 34, iy = cy - size / 2;
        int ix = x + 2 + (int) ((1f - f) * 12);

        hexFrame(g, x - 26, cy, 64, 26, f * 0.9f);

        // skin on a dark plate with a red outline
        g.method_25294(ix - 3, iy - 3, ix + size + 3, iy + size + 3, ac(0xE02E0710, f));
        // The tint carries the fade into the skin draw and is reset to opaque so later fills
        // aren't dimmed.
        g.method_51422(1f, 1f, 1f, f);
        class_7532.method_44443(g, skinOf(mc, ClientState.revealOwner), ix, iy, size);
        g.method_51422(1f, 1f, 1f, 1f);
        outline(g, ix - 1, iy - 1, size + 2, size + 2, ac(RED, f));
        {
            // diagonal corner brackets that extend inward as the reveal fades in
            int ext = (int) (11f * f), x0 = ix - 4, y0 = iy - 4, x1 = ix + size + 4, y1 = iy + size + 4;
            int col = ac(ClientState.revealLost ? 0xFF6E6E6E : RED, f);
            for (int i = 0; i < ext; i++) {
                g.method_25294(x0 - 8 + i, y0 - 8 + i, x0 - 6 + i, y0 - 7 + i, col);
                g.method_25294(x1 + 6 - i, y0 - 8 + i, x1 + 8 - i, y0 - 7 + i, col);
                g.method_25294(x0 - 8 + i, y1 + 7 - i, x0 - 6 + i, y1 + 8 - i, col);
                g.method_25294(x1 + 6 - i, y1 + 7 - i, x1 + 8 - i, y1 + 8 - i, col);
            }
            // shorter inner brackets at the plate corners
            for (int i = 0; i < ext / 2 + 2; i++) {
                int c2 = ac(ClientState.revealLost ? 0xFF6E6E6E : RED, f * 0.9f);
                g.method_25294(x0 + i, y0 + i, x0 + i + 2, y0 + i + 1, c2);
                g.method_25294(x1 - i - 2, y0 + i, x1 - i, y0 + i + 1, c2);
                g.method_25294(x0 + i, y1 - i - 1, x0 + i + 2, y1 - i, c2);
                g.method_25294(x1 - i - 2, y1 - i - 1, x1 - i, y1 - i, c2);
            }
        }

        boolean lost = ClientState.revealLost;
        String loc = ClientState.revealLoc != null && !ClientState.revealLoc.isEmpty() ? ClientState.revealLoc : "Unknown";

        // text readout right of the face
        int tx = ix + size + 14;
        g.method_51433(font, ClientState.revealName.toUpperCase(Locale.ROOT),
                tx, iy - 1, ac(lost ? 0xFFA8A8A8 : 0xFFFFFFFF, f), true);
        g.method_51433(font, loc, tx, iy + 10, ac(lost ? 0xFF8C8C8C : 0xFFE6E6E6, f), true);
        // distance flashes white right after the reveal, then settles to pink
        g.method_51433(font, (int) hDist + "m", tx, iy + 21,
                ac(lost ? 0xFF808080 : (pulse > 0.01f ? 0xFFFFFFFF : PINK), f), false);
        g.method_51433(font, "HUNTING YOU", tx, iy + 33,
                ac(lost ? 0xFF6E6E6E : RED, f * (0.7f + 0.3f * pulse)), false);

    }

    public static void render(class_332 g, class_327 font, class_310 mc, int w, int h, boolean holding) {
        long now = System.currentTimeMillis();
        // The first frame after a reset gets a zero step, and a step is capped at 100 ms, so a
        // pause or a dropped frame can't jump the animation more than that.
        float dt = last == 0 ? 0f : Math.min(100f, now - last);
        last = now;

        // Stay engaged briefly after the last engaged frame so short gaps
        // don't collapse the takeover.
        if (engaged()) {
            // The deployment epoch is taken only on the off-to-on edge, so the T.U.P. clock keeps
            // running across consecutive engaged frames.
            if (!on) engageStart = now;
            on = true;
            lastEngaged = now;
        } else if (now - lastEngaged > 350) {
            on = false;
        }

        boolean hunting = !ClientState.marks.isEmpty();
        // The takeover eases in over 450 ms and out over 350 ms. The hunt layer eases in over 550
        // ms and out over 300 ms, and it only rises while the rail is on.
        takeoverK = class_3532.method_15363(takeoverK + (on ? dt / 450f : -dt / 350f), 0f, 1f);
        huntK = class_3532.method_15363(huntK + (hunting && on ? dt / 550f : -dt / 300f), 0f, 1f);
        // The early return comes after the animation step, so the rail keeps fading out while
        // hidden from input.
        if (!holding && takeoverK <= 0.001f && !on) return;

        List<class_640> list = DeimosHud.playerList(mc);
        int rowH = 30;
        // Long servers: limit the rail to the rows that fit the screen height
        // and scroll a window of rows around the selection instead of overflowing.
        int max = class_3532.method_15340((h - 80 - 43) / rowH, 3, 7);
        int x = 48;

        int shown = Math.max(1, Math.min(list.size(), max));
        // Total height is a 13 px header, the rows, and 30 px for hints. shown is at least 1, so
        // an empty list still has a body.
        int totalH = 13 + shown * rowH + 30;
        int yTop = Math.max(38, h / 2 - totalH / 2);
        int rowsTop = yTop + 13;
        int midY = rowsTop + shown * rowH / 2;

        // The targeted subject = the marked player (or, pre-mark, the cursor).
        SyncPayload.Entry mark = hunting ? ClientState.marks.get(0) : null;
        UUID sel = mark != null ? mark.id() : ClientState.selected;
        int selIdx = -1;
        for (int i = 0; i < list.size(); i++) if (list.get(i).method_2966().getId().equals(sel)) selIdx = i;
        // The cursor is cleared only while the rail is off. During a takeover the subject may drop
        // off the list without losing the selection.
        if (!on && selIdx < 0) ClientState.selected = null;     // drop a selection no longer in the list

        int start = 0;
        if (list.size() > max) {
            // The window centres on the selection and is clamped to the list bounds. For example,
            // 12 players, max 7 and selIdx 10 give 10-3 = 7, clamped to 5, so rows 5..11 are
            // shown.
            start = class_3532.method_15340(selIdx < 0 ? 0 : selIdx - max / 2, 0, list.size() - max);
        }
        int end = Math.min(list.size(), start + max);
        // The factor 1.6 makes the list fully transparent by takeoverK = 0.625, before the frame
        // finishes moving.
        float listF = 1f - ease(takeoverK * 1.6f);

        // Left frame — shrinks from the full list height and moves toward the
        // subject as the takeover eases in.
        int listTop = yTop - 14, listBot = yTop + totalH + 6;
        float ce = ease(takeoverK);
        // The frame shrinks from the full list height down to 64 px and recentres on the rows'
        // midpoint as the takeover eases in.
        int hexH = (int) class_3532.method_16439(ce, listBot - listTop, 64f);
        int hexCy = (int) class_3532.method_16439(ce, (listTop + listBot) / 2f, midY);
        int run = (int) class_3532.method_16439(ce, 12f, 26f);
        // The frame is drawn at half strength while the rail is closing without the key held.
        float frameF = (1f - ease(huntK)) * (!holding && !on ? 0.5f : 1f);
        hexFrame(g, x - 26, hexCy, hexH, run, frameF);

        if (listF > 0.02f) {
            g.method_51433(font, "OPERATORS", x, yTop, ac(0xFFFF6070, listF), true);
            String cnt = String.valueOf(list.size());
            g.method_51433(font, cnt, x + 132 - font.method_1727(cnt), yTop, ac(PINK, listF), true);
        }

        // With no players and no takeover there is nothing to target. While on, the subject is
        // still drawn below.
        if (list.isEmpty() && !on) {
            g.method_51433(font, "No other players online", x, rowsTop, 0x99FFFFFF, false);
            return;
        }

        int y = rowsTop;
        float subjY = midY - 14;
        boolean subjectDrawn = false;
        for (int i = start; i < end; i++, y += rowH) {
            class_640 info = list.get(i);
            UUID id = info.method_2966().getId();
            boolean s = id.equals(sel);
            // Each row's pop value approaches its target by the fraction dt/80 per frame. The
            // fraction is capped at 1 so a long frame lands exactly on the target without
            // overshooting. Entries are only removed by reset().
            float pop = POP.merge(id, s ? 1f : 0f, (old, tgt) -> old + (tgt - old) * Math.min(1f, dt / 80f))
                    .floatValue();

            if (s && on) {
                // The subject moves from its row to the frame centre and grows.
                subjectDrawn = true;
                // The subject slides from its own row to just above the frame centre as takeoverK
                // eases in.
                subjY = class_3532.method_16439(ease(takeoverK), y, midY - 16);
                drawSubject(g, font, mc, x, (int) subjY, info.method_2966().getName(), info.method_2968(), now, mark);
            } else {
                // Other rows fade out as the takeover progresses.
                float f = 1f - ease(takeoverK * 1.6f);
                if (f <= 0.01f) continue;
                drawRow(g, font, x, y, info, s, pop, f);
            }
        }
        // While on, the subject is still drawn at the frame centre even when it isn't in the
        // visible window. The name comes from the mark if there is one, otherwise it is empty.
        if (on && !subjectDrawn) {                          // subject not among the listed rows
            String n = mark != null ? mark.name() : "";
            // skinOf needs a non-null id when nothing is selected.
            UUID id = sel != null ? sel : new UUID(0, 0);
            drawSubject(g, font, mc, x, midY - 16, n, skinOf(mc, id), now, mark);
        }

        if (list.size() > max && listF > 0.02f) {
            int trackH = shown * rowH - 4;
            // The thumb is never shorter than 8 px, however long the list gets.
            int th = Math.max(8, trackH * max / list.size());
            // The thumb offset is proportional to start / (size - max). The max(1, ...) guard
            // keeps the divisor non-zero.
            int ty = rowsTop + (trackH - th) * start / Math.max(1, list.size() - max);
            g.method_25294(x + 137, rowsTop, x + 139, rowsTop + trackH, ac(0x55FFFFFF, listF));
            g.method_25294(x + 137, ty, x + 139, ty + th, ac(RED, listF));
        }

        if (listF > 0.02f) {
            int hy = rowsTop + shown * rowH + 3;
            String hints = String.format("[%s/%s] SELECT   [%s] DEPLOY",
                    Keys.NEXT.method_16007().getString(), Keys.PREV.method_16007().getString(),
                    Keys.DEPLOY.method_16007().getString());
            g.method_51433(font, hints, x - 4, hy, ac(0xAAFFFFFF, listF), true);
            if (selIdx < 0) g.method_51433(font, "NO TARGET SELECTED", x - 4, hy + 11, ac(RED, listF), true);
        }
    }

    /** A targetable row plate with its head and name. */
    private static void drawRow(class_332 g, class_327 font, int x, int y, class_640 info, boolean s, float pop, float f) {
        int xo = (int) (pop * 12);
        g.method_25294(x - 4 + xo, y - 2, x + 136 + xo, y + 26,
                ac(s ? 0xE02E0710 : PLATE, f * (s ? 1f : 0.8f)));
        g.method_25294(x - 4 + xo, y - 2, x - 2 + xo, y + 26, ac(s ? RED : 0xFF55202A, f));
        if (s) outline(g, x - 4 + xo, y - 2, 140, 28, ac(0x88E8283C, f));

        // Non-selected heads are drawn at 75% of the row's fade. The tint is reset afterwards.
        g.method_51422(1f, 1f, 1f, f * (s ? 1f : 0.75f));
        class_7532.method_44443(g, info.method_2968(), x + 2 + xo, y, 24);
        g.method_51422(1f, 1f, 1f, 1f);
        outline(g, x + 1 + xo, y - 1, 26, 26, ac(s ? RED : 0xFF55202A, f));

        boolean marked = false;
        for (SyncPayload.Entry e : ClientState.marks) if (e.id().equals(info.method_2966().getId())) marked = true;
        g.method_51433(font, info.method_2966().getName(), x + 34 + xo, y + 3, ac(s ? 0xFFFFFFFF : 0xFFB0B0B0, f), true);
        String status = marked ? "MARKED" : (s ? "SELECTED" : "");
        g.method_51433(font, status, x + 34 + xo, y + 14,
                ac(marked ? RED : PINK, f), false);
    }

    /** The targeted subject's head, with a deploy drone and a "boot" readout,
     *  and the hunt readout once a mark is active. */
    private static void drawSubject(class_332 g, class_327 font, class_310 mc, int x, int y,
                                    String name, class_2960 skin, long now, SyncPayload.Entry mark) {
        float c = ease(takeoverK);
        int size = (int) class_3532.method_16439(c, 24f, 34f);
        int ix = x + 2 + (int) ((1f - c) * 12);     // head settles toward the list edge
        int iy = y + (int) class_3532.method_16439(c, 0f, -5f) + 3;

        g.method_25294(ix - 3, iy - 3, ix + size + 3, iy + size + 3, ac(0xC8FFFFFF, 0.28f * c));
        // dark plate that becomes more transparent as the takeover resolves
        g.method_25294(ix - 3, iy - 3, ix + size + 3, iy + size + 3, ac(0xE02E0710, 1f - 0.4f * c));
        g.method_51422(1f, 1f, 1f, 1f);
        class_7532.method_44443(g, skin, ix, iy, size);
        outline(g, ix - 1, iy - 1, size + 2, size + 2, RED);

        // Name and SELECTED label fade out as the takeover begins.
        float rowF = 1f - ease(takeoverK * 2f);
        if (rowF > 0.02f) {
            g.method_51433(font, name, ix + size + 6, iy + 3, ac(0xFFFFFFFF, rowF), true);
            g.method_51433(font, "SELECTED", ix + size + 6, iy + 14, ac(PINK, rowF), false);
        }

        // deploy drone + boot readout to the right, fading in late in the takeover
        float droneF = class_3532.method_15363((takeoverK - 0.55f) / 0.45f, 0f, 1f) * (1f - ease(huntK));
        if (droneF > 0.02f) {
            int dx = ix + size + 28, dy = iy - 2;
            // Blending is enabled so the drone texture honours the tint alpha.
            RenderSystem.enableBlend();
            g.method_51422(1f, 1f, 1f, droneF);
            g.method_25293(DRONE, dx, dy, 44, 22, 0, 0, 64, 32, 64, 32);
            g.method_51422(1f, 1f, 1f, 1f);

            long el = Math.max(0, now - engageStart);
            String[] lines = {
                    "DMT.Boot.Init",
                    "Mode : Autonomous",
                    String.format("T.U.P : %02d:%02d.%03d",
                            (el / 60000) % 100, (el / 1000) % 60, el % 1000)
            };
            // The scale is pushed and popped around the boot text, so later draws keep the normal
            // scale.
            class_4587 pose = g.method_51448();
            pose.method_22903();
            pose.method_46416(dx, dy + 24, 0f);
            pose.method_22905(0.6f, 0.6f, 1f);
            for (int i = 0; i < lines.length; i++) {
                g.method_51433(font, lines[i], 0, i * 10, ac(0xFFFFFFFF, droneF * 0.9f), false);
            }
            pose.method_22909();
        }

        // While marked: corner brackets, name, location, distance, time left,
        // health bar and a cancel hint; greyed out once the mark is lost.
        if (huntK > 0.02f && mark != null) {
            float f = ease(huntK);
            boolean lost = mark.lost();
            int ACC = lost ? 0xFF6E6E6E : RED;

            // diagonal corner brackets, same as the left-side reveal
            int ext = (int) (11f * f);
            int col = ac(ACC, f);
            int x0 = ix - 4, y0 = iy - 4, x1 = ix + size + 4, y1 = iy + size + 4;
            for (int i = 0; i < ext; i++) {
                g.method_25294(x0 - 8 + i, y0 - 8 + i, x0 - 6 + i, y0 - 7 + i, col);
                g.method_25294(x1 + 6 - i, y0 - 8 + i, x1 + 8 - i, y0 - 7 + i, col);
                g.method_25294(x0 - 8 + i, y1 + 7 - i, x0 - 6 + i, y1 + 8 - i, col);
                g.method_25294(x1 + 6 - i, y1 + 7 - i, x1 + 8 - i, y1 + 8 - i, col);
            }
            for (int i = 0; i < ext / 2 + 2; i++) {
                g.method_25294(x0 + i, y0 + i, x0 + i + 2, y0 + i + 1, ac(ACC, f * 0.9f));
                g.method_25294(x1 - i - 2, y0 + i, x1 - i, y0 + i + 1, ac(ACC, f * 0.9f));
                g.method_25294(x0 + i, y1 - i - 1, x0 + i + 2, y1 - i, ac(ACC, f * 0.9f));
                g.method_25294(x1 - i - 2, y1 - i - 1, x1 - i, y1 - i, ac(ACC, f * 0.9f));
            }

            class_1657 p = mc.field_1687 != null ? mc.field_1687.method_18470(mark.id()) : null;
            // The live entity position is used while it is loaded and the mark isn't lost.
            // Otherwise the synced coordinates are used.
            class_243 at = p != null && !mark.lost() ? p.method_19538()
                    : new class_243(mark.x(), mark.y(), mark.z());
            double dist = ClientState.markDistance(mark.id(), mc.field_1773.method_19418().method_19326().method_1022(at), mark.lost());

            // remaining time counts down on the client clock since the last sync
            double secs = Math.max(0, mark.ticksLeft() / 20.0 - (now - ClientState.receivedAt) / 1000.0);

            // text readout next to the brackets
            String loc = mark.loc() != null && !mark.loc().isEmpty() ? mark.loc() : "Unknown";
            int tx = ix + size + 14;
            g.method_51433(font, mark.name(), tx, iy - 1,
                    ac(lost ? 0xFFA8A8A8 : 0xFFFFFFFF, f), true);
            g.method_51433(font, loc, tx, iy + 10,
                    ac(lost ? 0xFF8C8C8C : 0xFFE6E6E6, f), true);
            g.method_51433(font, (int) dist + "m   " + (int) (secs / 60) + ":"
                            + String.format("%02d", (int) secs % 60),
                    tx, iy + 21, ac(lost ? 0xFF808080 : PINK, f), false);
            // Live health is divided by max health, floored at 1 to avoid division by zero.
            // Without a live entity, the synced health is read against 20.
            float hpF = p != null ? p.method_6032() / Math.max(1f, p.method_6063()) : mark.health() / 20f;
            int bw = 70;
            g.method_25294(tx, iy + 33, tx + bw, iy + 36, ac(0x99000000, f));
            g.method_25294(tx, iy + 33, tx + (int) (bw * class_3532.method_15363(hpF, 0f, 1f)), iy + 36, ac(ACC, f));

            String hint = "[" + Keys.DEPLOY.method_16007().getString() + "] CANCEL";
            g.method_51433(font, hint, tx, iy + 40, ac(0xAAFFFFFF, f), false);
        }
    }

    private OperatorPanel() {}
}
