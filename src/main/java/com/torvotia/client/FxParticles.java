/*
 * Three client particle classes for gunfire, each extending class_4003 and taking a sprite from
 * the given class_4002 in its constructor. Flash is a short, stationary, turning burst. Spark
 * keeps the base method_3070 and only adds a linear fade. Smoke replaces method_3070 with its own
 * damped drift and slow fade. In all three, size and alpha follow field_3866 / field_3847; Flash
 * and Spark return FULL_BRIGHT from method_3068, and all three return class_3999.field_17829 from
 * method_18122.
 */
package com.torvotia.client;

import com.torvotia.ClientState;

import net.minecraft.class_310;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;

public final class FxParticles {

    private static final int FULL_BRIGHT = 0x00F000F0;

    private FxParticles() {
    }

    public static final class Flash extends class_4003 {
        public Flash(class_638 level, double x, double y, double z, class_4002 sprites) {
            super(level, x, y, z);
            method_18140(sprites);
            this.field_3847 = 3;
            this.field_17867 = 0.30f + level.field_9229.method_43057() * 0.12f;
            this.field_3862 = false;
            this.field_3841 = 1.0f;
            // hidden in first person when it sits close to the camera right after a shot
            final class_310 mcl = class_310.method_1551();
            // When all three checks hold (the camera-type check, method_1028 from the camera
            // position below 14.44, and ClientState.lastShotMs under 400 ms ago), alpha and
            // field_3847 are zeroed, so the first method_3070 call removes the particle.
            if (mcl.field_1690.method_31044().method_31034()
                    && mcl.field_1773.method_19418().method_19326().method_1028(x, y, z) < 14.44
                    && System.currentTimeMillis() - ClientState.lastShotMs < 400L) {
                this.field_3841 = 0.0f;
                this.field_3847 = 0;
            }
            // The three motion fields are zeroed, and Flash's method_3070 never applies them
            // either, so the flash stays in place.
            this.field_3850 = this.field_3869 = this.field_3852 = 0.0;
            // field_3839 and its previous copy field_3857 start at the same random angle up to 2π,
            // so interpolation between them begins with no jump.
            this.field_3839 = this.field_3857 = level.field_9229.method_43057() * 6.2831855f;
        }

        @Override
        public void method_3070() {
            // Current values are copied into the previous-value fields before anything changes, so
            // interpolation spans only this tick's change.
            this.field_3858 = this.field_3874;
            this.field_3838 = this.field_3854;
            this.field_3856 = this.field_3871;
            this.field_3857 = this.field_3839;
            // The post-increment compares the old count: with field_3847 = 3 the particle lives
            // three updates, with alpha going 0.72, 0.43, 0.15, and is removed on the fourth call.
            if (this.field_3866++ >= this.field_3847) {
                method_3085();
                return;
            }
            this.field_3839 += 0.5f;
            this.field_3841 = 1.0f - (this.field_3866 / (float) this.field_3847) * 0.85f;
        }

        @Override
        public float method_18132(final float pt) {
            // Size grows from 0.8 to 1.7 times field_17867 as t goes from 0 to 1.
            final float t = (this.field_3866 + pt) / this.field_3847;
            return this.field_17867 * (0.8f + 0.9f * t);
        }

        @Override
        protected int method_3068(final float pt) {
            return FULL_BRIGHT;
        }

        @Override
        public class_3999 method_18122() {
            return class_3999.field_17829;
        }
    }

    public static final class Spark extends class_4003 {
        public Spark(class_638 level, double x, double y, double z, double vx, double vy, double vz, class_4002 sprites) {
            super(level, x, y, z);
            method_18140(sprites);
            this.field_3852 = vx;
            this.field_3869 = vy;
            this.field_3850 = vz;
            // The lifetime is 5 plus a random value from method_43048(6).
            this.field_3847 = 5 + level.field_9229.method_43048(6);
            this.field_17867 = 0.022f + level.field_9229.method_43057() * 0.020f;
            this.field_3844 = 0.25f;
            this.field_28786 = 0.82f;
            this.field_3862 = true;
        }

        @Override
        public void method_3070() {
            // The base update runs first, then alpha is overwritten to fall linearly, e.g. 0.6 at
            // 2 of 5 ticks.
            super.method_3070();
            this.field_3841 = 1.0f - (this.field_3866 / (float) this.field_3847);
        }

        @Override
        public float method_18132(final float pt) {
            // Size shrinks linearly to half of field_17867 over the lifetime.
            return this.field_17867 * (1.0f - 0.5f * (this.field_3866 + pt) / this.field_3847);
        }

        @Override
        protected int method_3068(final float pt) {
            return FULL_BRIGHT;
        }

        @Override
        public class_3999 method_18122() {
            return class_3999.field_17829;
        }
    }

    public static final class Smoke extends class_4003 {
        private final float startAlpha;

        public Smoke(class_638 level, double x, double y, double z, double vx, double vy, double vz, class_4002 sprites) {
            super(level, x, y, z);
            method_18140(sprites);
            this.field_3852 = vx;
            this.field_3869 = vy;
            this.field_3850 = vz;
            this.field_3847 = 26 + level.field_9229.method_43048(18);
            this.field_17867 = 0.055f + level.field_9229.method_43057() * 0.040f;
            this.field_3862 = false;
            // startAlpha is kept so the fade in method_3070 scales from this particle's own
            // opening value.
            this.startAlpha = 0.45f + level.field_9229.method_43057() * 0.15f;
            this.field_3841 = this.startAlpha;
            // One grey value goes to all three colour channels.
            final float g = 0.78f + level.field_9229.method_43057() * 0.14f;
            method_3084(g, g, g);
            this.field_3839 = this.field_3857 = level.field_9229.method_43057() * 6.2831855f;
        }

        @Override
        public void method_3070() {
            this.field_3858 = this.field_3874;
            this.field_3838 = this.field_3854;
            this.field_3856 = this.field_3871;
            this.field_3857 = this.field_3839;
            if (this.field_3866++ >= this.field_3847) {
                method_3085();
                return;
            }
            // method_3069 runs with the motion left by the previous tick, before this tick's
            // damping.
            method_3069(this.field_3852, this.field_3869, this.field_3850);
            // Horizontal motion loses 10% per tick; vertical motion decays by 0.94 plus 0.0009,
            // which settles at 0.0009 / 0.06 = 0.015 upward.
            this.field_3852 *= 0.9;
            this.field_3850 *= 0.9;
            this.field_3869 = this.field_3869 * 0.94 + 0.0009;
            this.field_3839 += 0.010f;
            final float t = (float) this.field_3866 / this.field_3847;
            // The exponent 1.3 keeps the fade below linear throughout; halfway through, alpha is
            // about 0.41 × startAlpha.
            this.field_3841 = this.startAlpha * (float) Math.pow(1.0f - t, 1.3);
        }

        @Override
        public float method_18132(final float pt) {
            final float t = (this.field_3866 + pt) / this.field_3847;
            // Size swells to 5.5 times field_17867 by the end of the lifetime.
            return this.field_17867 * (1.0f + 4.5f * t);
        }

        @Override
        public class_3999 method_18122() {
            return class_3999.field_17829;
        }
    }
}
