package com.er;

import net.minecraftforge.api.distmarker.Dist;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import standin.Host;

/**
 * Starts the mod once per test run, through the same loader as the start command, on the client dist so both
 * logical sides exist. It runs before test discovery, so the mixins are in before any target class loads.
 */
public class HostSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Host.boot(Dist.CLIENT);
    }
}
