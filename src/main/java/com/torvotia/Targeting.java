/*
 * Casts rays for a server player and reports the entity or block that was hit. raycast follows the
 * eye along the look vector, while segment sweeps any start point and direction in 32-block steps.
 * Both first clip the ray against blocks, then look for entities that the caller's filter accepts.
 */
package com.torvotia;

import net.minecraft.class_1297;
import net.minecraft.class_1675;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

/** Server-side raycasts against blocks and entities. */
public final class Targeting {
    public record Hit(class_1297 entity, class_243 pos) {}

    /** Ray from the eye along the look vector, clamped to the nearest block. */
    public static Hit raycast(class_3222 player, double range, java.util.function.Predicate<class_1297> filter) {
        // The ray runs from the eye over the full range; for example, a range of 50 puts end 50
        // blocks along the look vector.
        class_1937 level = player.method_37908();
        class_243 eye = player.method_33571();
        class_243 look = player.method_5720();
        class_243 end = eye.method_1019(look.method_1021(range));

        class_3965 blockHit = level.method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // A block hit whose type is not field_1333 pulls end in to the hit point, so entities
        // behind that block cannot be returned.
        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            end = blockHit.method_17784();
        }

        // The search box is the player's box stretched over the whole range and grown by 1, even
        // when end was clipped; the entity test itself only runs between eye and end.
        class_238 box = player.method_5829().method_18804(look.method_1021(range)).method_1014(1.0);
        // When nothing is found this is null, and the result falls through to an entity-less Hit
        // at end.
        class_3966 entityHit = class_1675.method_18077(level, player, eye, end, box, filter);
        if (entityHit != null) {
            return new Hit(entityHit.method_17782(), entityHit.method_17784());
        }
        return new Hit(null, end);
    }

    public record Seg(class_1297 entity, class_2338 block, class_243 pos) {}

    /**
     * Sweeps from {@code from} along {@code dir} for {@code range}, clamped to the
     * first block hit. Entities accepted by {@code filter} are searched in
     * 32-block steps (boxes grown by 0.1); the nearest hit of the first step that
     * has one wins, otherwise the block hit or end point is returned.
     */
    public static Seg segment(class_3222 player, class_243 from, class_243 dir, double range,
                              java.util.function.Predicate<class_1297> filter) {
        // The block position is recorded only when a block is hit, and it is null otherwise.
        class_1937 level = player.method_37908();
        class_243 end = from.method_1019(dir.method_1021(range));
        class_3965 blockHit = level.method_17742(new class_3959(from, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        class_2338 block = null;
        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            end = blockHit.method_17784();
            block = blockHit.method_17777();
        }
        class_1297 best = null;
        class_243 bestPos = null;
        double bestD = Double.MAX_VALUE;
        class_243 full = end.method_1020(from);
        double total = full.method_1033();
        // A near-zero length, such as a block hit at from itself, skips the entity search, and the
        // block result is returned.
        if (total > 1.0e-6) {
            class_243 unit = full.method_1021(1.0 / total);
            // For a total length of 70, the steps cover 0–32, 32–64 and 64–70, and the loop stops
            // after the first step that yields a hit.
            for (double t = 0; t < total && best == null; t += 32.0) {
                class_243 segStart = from.method_1019(unit.method_1021(t));
                class_243 segEnd = from.method_1019(unit.method_1021(Math.min(total, t + 32.0)));
                // Each step's query box is grown by 2, so neighbouring steps overlap, and an
                // entity near a boundary can be seen in both.
                for (class_1297 entity : level.method_8333(player,
                        new class_238(segStart, segEnd).method_1014(2.0), filter)) {
                    class_238 box = entity.method_5829().method_1014(0.1);
                    // A start inside the grown box counts as a hit at from, at distance 0;
                    // otherwise the box is clipped against the whole from–end line, not only the
                    // current step.
                    class_243 hitPos = box.method_1006(from) ? from
                            : box.method_992(from, end).orElse(null);
                    if (hitPos == null) continue;
                    // Squared distance is enough here, because it is only compared.
                    double dist = from.method_1025(hitPos);
                    if (dist < bestD) {
                        bestD = dist;
                        best = entity;
                        bestPos = hitPos;
                    }
                }
            }
        }
        // An entity hit is returned with a null block, even when a block lies farther along the
        // ray.
        if (best != null) return new Seg(best, null, bestPos);
        return new Seg(null, block, end);
    }

    private Targeting() {}
}
