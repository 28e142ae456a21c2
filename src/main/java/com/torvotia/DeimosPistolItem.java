package com.torvotia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import org.jetbrains.annotations.Nullable;

/**
 * The handheld pistol. Shots are traced server-side, drilling blocks and
 * piercing entities, and damage what they hit. The reload key, or firing
 * while empty, starts a reload.
 */
public class DeimosPistolItem extends class_1792 {

    /** Let NBT refresh freely (ammo bar etc.) without flipping the held anim. */
    @Override
    public boolean allowNbtUpdateAnimation(class_1657 player, class_1268 hand,
                                           class_1799 oldStack, class_1799 newStack) {
        // Returning false keeps the hand animation from replaying each time a shot or reload
        // rewrites the ammo count.
        return false;
    }

    public DeimosPistolItem(class_1792.class_1793 props) {
        super(props);
    }

    /** Right-click passes without doing anything server-side. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Pass leaves the stack untouched and lets other right-click handling run.
        return class_1271.method_22430(player.method_5998(hand));
    }

    // ======================================================================
    // Firing, server-side.
    // ======================================================================

    public static void handleAction(class_3222 sp, int action, boolean aiming) {
        // Hand-agnostic: find the pistol in either hand.
        class_1268 hand = sp.method_6047().method_31574(ModRegistry.PISTOL.get())
                ? class_1268.field_5808
                : sp.method_6079().method_31574(ModRegistry.PISTOL.get()) ? class_1268.field_5810 : null;
        // Dead or deploying players can neither fire nor reload.
        if (hand == null || !sp.method_5805() || MarkManager.isDeploying(sp)) return;
        class_1799 stack = sp.method_5998(hand);
        // A pending reload blocks firing and also blocks starting a second reload.
        if (isReloading(sp)) return;
        // No shot fires while sprinting.
        if (sp.method_5624()) return;
        class_3218 level = sp.method_51469();

        int ammo = ModRegistry.getAmmo(stack);
        // Action 1 is the reload key; firing while empty also reloads.
        if (action == GunPayload.RELOAD || ammo <= 0) {
            // A full cylinder never reloads, so pressing the key at 6/6 does nothing.
            if (ammo < TorvoTia.MAG_SIZE) {
                if (sp.method_5624()) return;
                // Stores the tick the reload ends on; tickReload() refills once the world time
                // reaches it.
                RELOADING.put(sp.method_5667(), level.method_8510() + TorvoTia.RELOAD_TICKS);
                RELOAD_HAND.put(sp.method_5667(), hand);
                PacketDistributor.sendToPlayersTrackingEntityAndSelf(sp,
                        new ReloadPayload(sp.method_5628(), false));
            }
            return;
        }

        // 3-tick rate limit (anti-spam).
        long now = level.method_8510();
        // Checked only after the reload branch, so the reload key is never throttled. A shot at
        // most every 3 ticks is about 6.7 shots per second.
        Long last = LAST_FIRE.get(sp.method_5667());
        if (last != null && now - last < 3) return;
        LAST_FIRE.put(sp.method_5667(), now);

        // The round is spent before tracing, so the shot always costs ammo whatever it hits.
        ModRegistry.setAmmo(stack, ammo - 1);
        fire(sp, level, hand, aiming);
    }

    private static final Map<UUID, Long> LAST_FIRE = new HashMap<>();
    private static final Map<UUID, Long> RELOADING = new HashMap<>();
    private static final Map<UUID, class_1268> RELOAD_HAND = new HashMap<>();

    public static boolean isReloading(class_3222 sp) {
        return RELOADING.containsKey(sp.method_5667());
    }

    /** Completes a pending reload once its tick passes; cancels it if the pistol leaves the hand it started in. */
    public static void tickReload(class_3222 sp) {
        // Only the hand the reload started in counts, so moving the pistol to the other hand
        // cancels it.
        Long end = RELOADING.get(sp.method_5667());
        if (end == null) return;
        sp.method_5728(false);
        class_1799 gun = sp.method_5998(RELOAD_HAND.get(sp.method_5667()));
        boolean holding = gun.method_31574(ModRegistry.PISTOL.get());
        if (!sp.method_5805() || !holding) {
            RELOADING.remove(sp.method_5667());
            // The true flag marks a cancelled reload; the start message sends false.
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(sp,
                    new ReloadPayload(sp.method_5628(), true));
            return;
        }
        // The end tick is inclusive.
        if (sp.method_37908().method_8510() >= end) {
            RELOADING.remove(sp.method_5667());
            ModRegistry.setAmmo(gun, TorvoTia.MAG_SIZE);
        }
    }

    /** Drop reload and fire-rate state for a player. */
    public static void clearReload(UUID id) { RELOADING.remove(id); LAST_FIRE.remove(id); }

    // ---- Beam model ---------------------------------------------------
    private static final float BODY_HARDNESS = 3.5f;  // hardness charged for piercing an entity
    private static final float MIN_POWER = 0.12f;     // beam dies below this
    private static final double MAX_RANGE = 512.0;

    /** The shot passes only blocks that are breakable, have no block entity
     *  and are soft enough. */
    private static boolean canPass(class_2680 state, class_3218 level, class_2338 pos) {
        // Negative hardness means unbreakable, so those blocks always stop the shot.
        float h = state.method_26214(level, pos);
        if (h < 0 || state.method_31709()) return false;
        // Blocks with this tag pass only up to hardness 1.0, not the general 3.5.
        if (state.method_26164(class_3481.field_33715) && h > 1.0f) return false;
        return h <= BODY_HARDNESS;
    }

    /** Power lost piercing something: a flat cost plus hardness and
     *  shots-to-break terms. */
    private static float powerCost(float hard, int shotsNeeded) {
        // One body costs 0.12 + 0.35 = 0.47 power. Full power (1.0) pierces one body, leaving
        // 0.53; the second body still takes damage, but the shot then drops to 0.06 and stops.
        return 0.12f + 0.1f * hard + 0.03f * shotsNeeded;
    }

    /** How far along the ray, in 8-block steps up to MAX_RANGE, the chunks
     *  stay loaded. */
    private static double loadedRange(class_3218 level, class_243 from, class_243 dir) {
        // Sampling starts 8 blocks out, so an unloaded chunk there gives a range of 0.
        double r = 0;
        while (r < MAX_RANGE) {
            double nr = Math.min(MAX_RANGE, r + 8.0);
            class_243 q = from.method_1019(dir.method_1021(nr));
            if (!level.method_22340(class_2338.method_49638(q))) break;
            r = nr;
        }
        return r;
    }

    /** Full damage up to 40 blocks, then 1/(1+(d-40)/80), floored at 8%. */
    private static float falloff(double eff) {
        if (eff <= 40.0) return 1f;
        // Example: 120 effective blocks gives 1/(1+1) = 0.5. The 0.08 floor is reached at 960.
        return (float) Math.max(0.08, 1.0 / (1.0 + (eff - 40.0) / 80.0));
    }

    /** Extra effective distance charged for piercing something of this hardness. */
    private static double penetrationPenalty(float hard) {
        // A body (3.5) adds 27 effective blocks to the falloff distance; dirt-like hardness 0.5
        // adds 9.
        return 6.0 + 6.0 * hard;
    }

    /** Traces the shot: it pierces entities and passable blocks, losing power
     *  on each contact, and tells nearby players where it went. */
    private static void fire(class_3222 sp, class_3218 level, class_1268 hand,
                             boolean aiming) {
        class_243 look = sp.method_5720();
        class_5819 rnd = sp.method_6051();
        // Muzzle tips for the shooter's first-person view and for other viewers.
        class_243 muzzleFp = PistolGeo.tipFirstPerson(sp, aiming);
        class_243 muzzleTp = PistolGeo.tipThirdPerson(sp, aiming);

        // Indoor or outdoor shot sound.
        {
            List<Supplier<class_3414>> shots =
                    enclosed(level, sp) ? ModRegistry.SHOT_IN : ModRegistry.SHOT_OUT;
            level.method_43128(null, sp.method_23317(), sp.method_23318(), sp.method_23321(),
                    shots.get(rnd.method_43048(shots.size())).get(),
                    class_3419.field_15248, 3.0f, 1.0f);
        }

        // Other players within 96 blocks also receive the shot.
        List<class_3222> others = new ArrayList<>();
        // Compares squared distance: 96² = 9216.
        for (class_3222 o : level.method_18456())
            if (o != sp && o.method_5858(sp) < 96.0 * 96.0) others.add(o);

        Set<class_1297> skip = new HashSet<>();
        // Pierced entities go into skip, so the next segment, starting at their edge, cannot hit
        // them again.
        Predicate<class_1297> filter = e ->
                e instanceof class_1309 && e.method_5863()
                        && !e.method_7325() && !skip.contains(e);

        boolean impacted = false; // a block was already hit
        class_243 from = sp.method_33571();
        // Budget shrinks by each leg's length plus the step through what was pierced; the shot
        // ends below 0.5.
        double remaining = loadedRange(level, sp.method_33571(), look); // loaded chunks only
        double eff = 0;
        float dmgMul = 1f, power = 1f;
        class_243 endPos = from.method_1019(look.method_1021(remaining));
        for (int pass = 0; pass < 8; pass++) { // at most 8 contacts per shot
            Targeting.Seg seg = Targeting.segment(sp, from, look, remaining, filter);
            endPos = seg.pos();
            // Effective distance is path length plus the pierce penalties; only damage falloff
            // reads it.
            eff += from.method_1022(seg.pos());

            if (seg.entity() != null) {
                // Damage uses power from before this body's cost.
                hitEntity(sp, level, seg.entity(), seg.pos(), dmgMul * falloff(eff));
                skip.add(seg.entity());
                // Pierce the entity: power cost, then step past its box.
                power -= powerCost(BODY_HARDNESS, 0);
                if (power < MIN_POWER) break;
                // Clamped to 0.15..1, so a weak shot still deals 15%.
                dmgMul = class_3532.method_15363(power, 0.15f, 1.0f);
                class_243 p = seg.pos().method_1019(look.method_1021(0.05));
                // Steps 0.05 until outside the box grown by 0.02; at most 60 steps (3 blocks), so
                // a larger box can leave p inside it.
                for (int i = 0; seg.entity().method_5829().method_1014(0.02).method_1006(p) && i++ < 60;
                     p = p.method_1019(look.method_1021(0.05))) {}
                // Measured from the previous start, so this covers both the leg to the hit and the
                // step through the body.
                remaining -= p.method_1022(from);
                eff += penetrationPenalty(BODY_HARDNESS);
                from = p; endPos = p;
                if (remaining < 0.5) break;
                continue;
            }
            if (seg.block() == null) break; // nothing solid in reach: clean miss

            class_2338 bp = seg.block();
            class_2680 state = level.method_8320(bp);
            if (state.method_26215()) break;
            // Taken before chipBlock(), which may break the block, so the cost uses the block as
            // it was.
            int need = shotsToBreak(state, level, bp);

            chipBlock(sp, level, bp, state, power);
            // Block particles at the impact point.
            level.method_14199(new class_2388(class_2398.field_11217, state),
                    seg.pos().field_1352, seg.pos().field_1351, seg.pos().field_1350, 14, 0.08, 0.08, 0.08, 0.15);
            // Also read from the pre-chip state, so a block broken by this shot can still stop it
            // if canPass() rejects it.
            boolean stops = !canPass(state, level, bp);
            // Sparks kick back from the face on the first impact or where the shot stops.
            int n = (!impacted || stops) ? 6 : 0;
            for (int i = 0; i < n; i++) {
                class_243 v = look.method_1021(-(0.12 + rnd.method_43058() * 0.2))
                        .method_1031((rnd.method_43058() - 0.5) * 0.3, rnd.method_43058() * 0.2,
                                (rnd.method_43058() - 0.5) * 0.3);
                level.method_14199(ModRegistry.GUN_SPARK.get(), seg.pos().field_1352, seg.pos().field_1351,
                        seg.pos().field_1350, 0, v.field_1352, v.field_1351, v.field_1350, 1.0);
            }
            // Rising smoke at the hole.
            level.method_14199(ModRegistry.GUN_SMOKE.get(), seg.pos().field_1352, seg.pos().field_1351,
                    seg.pos().field_1350, 0, 0, 0.01, 0, 1.0);
            if (!impacted || stops) // impact sound on the first block or where the shot stops
                level.method_8396(null, bp, state.method_26231().method_10596(),
                        class_3419.field_15245, 1.0f, 1.3f);
            impacted = true;

            if (!canPass(state, level, bp)) break; // wall: the shot stops here
            // Drilled through: hardness cost, beam continues behind.
            float hard = class_3532.method_15363(state.method_26214(level, bp), 0f, 6f);
            // Example: hardness 1.5 needing 3 shots costs 0.12 + 0.15 + 0.09 = 0.36.
            power -= powerCost(hard, need);
            if (power < MIN_POWER) break;
            dmgMul = class_3532.method_15363(power, 0.15f, 1.0f);
            class_243 p = seg.pos().method_1019(look.method_1021(0.02));
            // Walks out of the block position, at most 40 steps of 0.05 (2 blocks) after the first
            // 0.02.
            for (int i = 0; class_2338.method_49638(p).equals(bp) && i++ < 40;
                 p = p.method_1019(look.method_1021(0.05))) {}
            remaining -= p.method_1022(from);
            eff += penetrationPenalty(hard);
            from = p;
            if (remaining < 0.5) break;
        }

        // The shooter gets the tracer from the first-person tip, nearby
        // players from the third-person tip.
        PacketDistributor.sendToPlayer(sp, new ShotPayload(
                muzzleFp.field_1352, muzzleFp.field_1351, muzzleFp.field_1350,
                endPos.field_1352, endPos.field_1351, endPos.field_1350, sp.method_5628()));
        for (class_3222 o : others) {
            PacketDistributor.sendToPlayer(o, new ShotPayload(
                    muzzleTp.field_1352, muzzleTp.field_1351, muzzleTp.field_1350,
                    endPos.field_1352, endPos.field_1351, endPos.field_1350, sp.method_5628()));
        }
    }

    /** 8 base damage, ×1.5 against your mark and ×1.5 for headshots. */
    private static void hitEntity(class_3222 sp, class_3218 level, class_1297 ent, class_243 pos, float dmgMul) {
        if (ent instanceof class_1309 target) {
            float dmg = 8.0f * dmgMul;
            boolean marked = MarkManager.isMarkedBy(sp, target);
            // Counts as a head hit when the contact point is within 0.25 below eye height or above
            // it.
            boolean headshot = pos.field_1351 > target.method_23320() - 0.25;
            if (marked) dmg *= 1.5f;
            // Full power on your own mark with a headshot gives 8 × 1.5 × 1.5 = 18.
            if (headshot) dmg *= 1.5f;
            target.method_5643(level.method_48963().method_48802(sp), dmg);
            level.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10002.method_9564()),
                    pos.field_1352, pos.field_1351, pos.field_1350, 12, 0.1, 0.1, 0.1, 0.12);
            sp.method_17356(class_3417.field_15224, class_3419.field_15248, 0.7f, headshot ? 1.7f : 1.2f);
        }
    }

    /** Casts 26 rays of 9 blocks from the eyes; enough block hits means
     *  indoors (a stricter bar when the sky is visible above). */
    private static boolean enclosed(class_3218 level, class_3222 sp) {
        class_243 o = sp.method_33571();
        int hit = 0;
        int n = 0;
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    class_243 d = new class_243(x, y, z).method_1029().method_1021(9.0);
                    class_3965 r = level.method_17742(new class_3959(o, o.method_1019(d),
                            class_3959.class_3960.field_17558, class_3959.class_242.field_1348, sp));
                    n++;
                    // Only block hits count; the player is excluded from the rays.
                    if (r.method_17783() == class_239.class_240.field_1332) hit++;
                }
            }
        }
        float score = (float) hit / n;
        boolean sky = level.method_8311(sp.method_24515().method_10084());
        // With sky above, 19 of 26 rays must hit (0.7); otherwise 12 of 26 (0.45).
        return score >= (sky ? 0.7f : 0.45f);
    }

    // ---- Block chipping -------------------------------------------------
    private static final class_6862<class_2248> GLASS =
            class_6862.method_40092(class_7924.field_41254, new class_2960("c", "glass_blocks"));
    private static final class_6862<class_2248> GLASS_PANES =
            class_6862.method_40092(class_7924.field_41254, new class_2960("c", "glass_panes"));

    /** Progressive chip state: hits absorbed per block, forgotten after 200 ticks. */
    private record Chip(float hits, long lastTick) {}
    /**
     * Keyed by block position and shared by all shooters, so hits from different players add up on
     * one block.
     */
    private static final Map<class_2338, Chip> CHIPS = new HashMap<>();

    /** How many hits this block takes: one for glass and the field_15503 tag,
     *  otherwise hardness / 0.5 (tripled for field_33716 blocks passing
     *  method_26234); 0 when the shot can't pass it. */
    private static int shotsToBreak(class_2680 state, class_3218 level, class_2338 pos) {
        if (!canPass(state, level, pos)) return 0;
        float hardness = state.method_26214(level, pos);
        boolean glass = state.method_26164(GLASS) || state.method_26164(GLASS_PANES);
        if (!glass && !state.method_26164(class_3481.field_15503)) {
            // Hardness 1.5 needs 3 hits; 0.5 or softer needs 1.
            int n = Math.max(1, Math.round(hardness / 0.5f));
            if (state.method_26164(class_3481.field_33716) && state.method_26234(level, pos)) n *= 3;
            return n;
        }
        return 1;
    }

    private static void chipBlock(class_3222 sp, class_3218 level, class_2338 bp,
                                  class_2680 state, float power) {
        int need = shotsToBreak(state, level, bp);
        // Nothing chips unless the player may build there and the shot could pass this block at
        // all.
        if (need <= 0 || !sp.method_7294() || !level.method_8505(sp, bp)) return;
        long now = level.method_8510();
        // Expired chips are purged only once the map holds more than 256.
        if (CHIPS.size() > 256) // gc expired chips
            CHIPS.entrySet().removeIf(en -> now - en.getValue().lastTick() > 200);
        Chip c = CHIPS.get(bp);
        // Each hit adds the current power, at least 0.15. Full power on hardness 1.5 (need 3)
        // breaks it on the third hit.
        float hits = (c != null && now - c.lastTick() < 200 ? c.hits() : 0f)
                + Math.max(0.15f, power);
        if (hits >= need) {
            CHIPS.remove(bp);
            // Same progress id as the chip overlay for this shooter and block; -1 removes the
            // cracks once the block breaks.
            level.method_8517(sp.method_5628() * 31 + bp.hashCode(), bp, -1);
            level.method_8651(bp, true, sp);
        } else {
            CHIPS.put(bp.method_10062(), new Chip(hits, now));
            level.method_8517(sp.method_5628() * 31 + bp.hashCode(), bp,
                    Math.min(9, (int) (hits * 10f / need)));
        }
    }

    /** Muzzle flash, sparks and smoke at the tip, sent to each viewer. */
    private static void muzzleFx(class_3218 level, List<class_3222> viewers,
                                 class_243 tip, class_243 look, class_5819 rnd) {
        for (class_3222 v : viewers) {
            // Flash just ahead of the tip.
            level.method_14166(v, ModRegistry.MUZZLE_FLASH.get(), true,
                    tip.field_1352 + look.field_1352 * 0.13, tip.field_1351 + look.field_1351 * 0.13,
                    tip.field_1350 + look.field_1350 * 0.13,
                    1, 0, 0, 0, 0);
            // Sparks thrown forward.
            for (int i = 0; i < 9; i++) {
                class_243 d = look.method_1021(0.30 + rnd.method_43058() * 0.55)
                        .method_1031((rnd.method_43058() - 0.5) * 0.22, (rnd.method_43058() - 0.5) * 0.22,
                                (rnd.method_43058() - 0.5) * 0.22);
                level.method_14166(v, ModRegistry.GUN_SPARK.get(), true,
                        tip.field_1352, tip.field_1351, tip.field_1350, 0,
                        d.field_1352, d.field_1351, d.field_1350, 1.0);
            }
            // Slow forward smoke, drifting up.
            for (int i = 0; i < 7; i++) {
                class_243 d = look.method_1021(0.05 + rnd.method_43058() * 0.07)
                        .method_1031((rnd.method_43058() - 0.5) * 0.05, 0.012 + rnd.method_43058() * 0.02,
                                (rnd.method_43058() - 0.5) * 0.05);
                level.method_14166(v, ModRegistry.GUN_SMOKE.get(), true,
                        tip.field_1352, tip.field_1351, tip.field_1350, 0,
                        d.field_1352, d.field_1351, d.field_1350, 1.0);
            }
            // One rising puff half a block behind the tip.
            class_243 gap = tip.method_1020(look.method_1021(0.5));
            level.method_14166(v, ModRegistry.GUN_SMOKE.get(), true,
                    gap.field_1352, gap.field_1351, gap.field_1350, 0, 0, 0.02, 0, 1.0);
        }
    }

    /** Where the muzzle sits: ahead of and below the eyes when aiming,
     *  otherwise also 0.28 off toward the side of the hand holding the gun. */
    private static class_243 muzzlePos(class_3222 sp, class_1268 hand, class_243 look, boolean aiming) {
        if (aiming) {
            return sp.method_33571().method_1019(look.method_1021(0.85)).method_1031(0, -0.12, 0);
        }
        float yaw = sp.method_36454() * (float) (Math.PI / 180.0);
        class_243 right = new class_243(
                -class_3532.method_15362(yaw), 0, -class_3532.method_15374(yaw));
        // Right side when the main hand is used by a right-handed player, or the off hand by a
        // left-handed one.
        boolean rightSide = (hand == class_1268.field_5808) == (sp.method_6068() == class_1306.field_6183);
        double side = rightSide ? 0.28 : -0.28;
        return sp.method_33571().method_1019(look.method_1021(0.9)).method_1019(right.method_1021(side))
                .method_1031(0, -0.2, 0);
    }

    // ======================================================================
    // Ammo bar and tooltip
    // ======================================================================

    @Override
    public boolean method_31567(class_1799 stack) {
        // The bar shows only while the cylinder is not full.
        return ModRegistry.getAmmo(stack) < TorvoTia.MAG_SIZE;
    }

    @Override
    public int method_31569(class_1799 stack) {
        int ammo = ModRegistry.getAmmo(stack);
        // 6 rounds fill the 13-pixel bar; 3 rounds give round(6.5) = 7.
        return Math.round(13.0f * ammo / TorvoTia.MAG_SIZE);
    }

    @Override
    public int method_31571(class_1799 stack) {
        return 15214652;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tip, class_1836 flag) {
        int ammo = ModRegistry.getAmmo(stack);
        tip.add(class_2561.method_43470("Cylinder: " + ammo + "/" + TorvoTia.MAG_SIZE).method_27692(class_124.field_1080));
        tip.add(class_2561.method_43470("Hold right click: aim | Left click: fire | R: reload")
                .method_27692(class_124.field_1063));
        tip.add(class_2561.method_43470("Holding it activates the Deimos HUD + drone")
                .method_27692(class_124.field_1061));
        tip.add(class_2561.method_43470("+50% damage vs. your DeathMARK target").method_27692(class_124.field_1061));
    }
}
