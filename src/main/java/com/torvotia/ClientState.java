package com.torvotia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.class_310;

/** Client-side storage of the synced mark list plus short-lived event feeds. */
public final class ClientState {

    /**
     * Volatile so a reader on another thread sees a whole new list, never a half-built one;
     * update() swaps the reference instead of editing it.
     */
    public static volatile List<SyncPayload.Entry> marks = List.of();
    public static volatile long receivedAt = 0L;
    /** Currently selected mark target. */
    public static volatile UUID selected = null;

    /** Current reveal ping (HUD shows the fading marker). */
    public static volatile boolean revealActive = false;
    public static volatile UUID revealOwner = null;
    public static volatile String revealName = "";
    public static volatile String revealLoc = "";
    public static volatile double rx, ry, rz;
    /** When the last LIVE ping arrived (for the fade); not updated while lost. */
    public static volatile long revealAt = 0L;
    /** The pinged subject was lost → frozen marker. */
    public static volatile boolean revealLost = false;
    /** Pinged subject's dimension ("" = unknown). */
    public static volatile String revealDim = "";

    /** True when the dimension is unknown, no level is loaded, or it matches your own dimension. */
    public static boolean sameDim(String dim) {
        class_310 mc = class_310.method_1551();
        // A null or empty dimension, or no loaded level, counts as a match, so the marker still
        // shows when the dimension can't be compared.
        return dim == null || dim.isEmpty() || mc.field_1687 == null
                || mc.field_1687.method_27983().method_29177().toString().equals(dim);
    }

    /** Target announcement shown after a launch. */
    public static volatile String announceName = "";
    public static volatile long announceStart = 0L;
    /** The announced target's entity id. */
    public static volatile int announceTargetId = -1;

    /** Event feed: launches, impacts, kills. */
    public static final Queue<MarkEventPayload> EVENTS = new ConcurrentLinkedQueue<>();

    /** Deimos shot tracers to render (FIFO render-side consumer). */
    public static final Queue<ShotPayload> SHOTS = new ConcurrentLinkedQueue<>();

    /** Deploy-delay HUD state. */
    public static volatile boolean deploying = false;
    public static volatile long deployStartMs = 0L;
    public static volatile String deployName = "";
    public static volatile boolean deployRequested = false;
    public static volatile long deployRequestMs = 0L;

    /** Whether the hunt HUD is up. */
    public static volatile boolean huntActive = false;

    /** Time of my last shot. */
    public static volatile long lastShotMs = 0L;

    /** Frozen distances for LOST marks. */
    private static final Map<UUID, Double> FROZEN_DIST = new HashMap<>();

    /**
     * While the mark is LIVE the live distance is returned; once it's LOST the
     * number FREEZES at the first value seen after the loss.
     */
    public static synchronized double markDistance(UUID id, double live, boolean lost) {
        // A LIVE report drops any frozen value, so the next loss freezes a fresh number.
        if (!lost) {
            FROZEN_DIST.remove(id);
            return live;
        }
        // Only the first lost reading is stored; later live values are ignored until the mark
        // turns LIVE again. Synchronized because the map is a plain HashMap.
        return FROZEN_DIST.computeIfAbsent(id, k -> live);
    }

    public static void update(SyncPayload payload) {
        marks = payload.marks();
        receivedAt = System.currentTimeMillis();
    }

    public static void onMarkEvent(MarkEventPayload payload) {
        EVENTS.add(payload);
        // A variant-1 launch starts the target announcement.
        if (payload.launch() && payload.variant() == 1) {
            announceName = payload.targetName();
            announceTargetId = payload.targetId();
            announceStart = System.currentTimeMillis();
        }
    }

    public static void onReveal(RevealPayload payload) {
        // An inactive ping keeps the old fields; HUD code reads them only while revealActive is
        // true.
        revealActive = payload.active();
        if (payload.active()) {
            revealOwner = payload.ownerId();
            revealName = payload.ownerName();
            revealLoc = payload.loc();
            rx = payload.x(); ry = payload.y(); rz = payload.z();
            revealLost = payload.lost();
            revealDim = payload.dim();
            // Only a LIVE ping gets a fresh stamp: LOST updates freeze the fade.
            if (!payload.lost()) revealAt = System.currentTimeMillis();
        }
    }

    /** Entity ids of players currently aiming the pistol. */
    public static final Set<Integer> AIMERS =
            ConcurrentHashMap.newKeySet();

    /** Reload broadcasts waiting to be rendered. */
    public static final Queue<ReloadPayload> RELOADS =
            new ConcurrentLinkedQueue<>();

    public static void onReload(ReloadPayload payload) {
        RELOADS.add(payload);
    }

    public static void onAim(AimPayload payload) {
        // Set add and remove are idempotent, so repeated or out-of-order aim flags cannot leave
        // duplicates.
        if (payload.aiming()) AIMERS.add(payload.entityId());
        else AIMERS.remove(payload.entityId());
    }

    /**
     * Empties the feeds and lowers the HUD flags; clearing revealActive alone hides the reveal
     * marker.
     */
    public static void clear() {
        AIMERS.clear();
        RELOADS.clear();
        marks = List.of();
        FROZEN_DIST.clear();
        revealActive = false;
        announceName = "";
        selected = null;
        EVENTS.clear();
        SHOTS.clear();
        deploying = false;
        deployRequested = false;
        huntActive = false;
    }

    private ClientState() {}
}
