package com.torvotia;

import com.mojang.logging.LogUtils;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;

public class TorvoTia implements ModInitializer {

    public static final String MODID = "deimos";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * 900 ticks, which is 45 s at 20 ticks per second.
     */
    public static final int MARK_TICKS = 20 * 45;
    /**
     * 52 ticks is 2.6 s.
     */
    public static final int RELOAD_TICKS = 52;
    public static final int MAG_SIZE = 6;
    /** Ticks between reveal pulses. */
    public static final int REVEAL_INTERVAL = 3 * 20;
    /** Deploy cooldown in ticks, and the deploy hold time in ms. */
    public static final int DEPLOY_COOLDOWN_TICKS = 10 * 20;
    public static final int DEPLOY_HOLD_MS = 1800;
    /** Ticks before the hunt starts. */
    public static final int HUNT_DELAY_TICKS = 65;
    /** Delay before the briefing speech. */
    public static final int SPEECH_DELAY_MS = 500;

    @Override
    public void onInitialize() {
        ModRegistry.init();
        NetworkSetup.registerServer();
        MarkManager.register();
        PistolGuard.register();
    }
}
