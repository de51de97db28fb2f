package com.er;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

import standin.Host;

/**
 * Starts the mod once per test run, through the same loader as the start command, on the client dist so both
 * logical sides exist. It runs before test discovery, so the mixins are in before any target class loads.
 * Each run starts from fresh config files.
 */
public class HostSession implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // A missing config dir gives an empty stream, so there is nothing to delete.
        try (Stream<Path> old = Files.exists(Host.configDir) ? Files.walk(Host.configDir) : Stream.empty()) {
            // Reverse order deletes files before their directories. A failed delete is ignored
            // rather than stopping the run.
            old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The boot runs after the wipe, so it writes the config files fresh.
        Host.boot(Dist.CLIENT);
    }
}
