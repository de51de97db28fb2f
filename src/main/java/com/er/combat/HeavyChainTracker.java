package com.er.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The second-heavy window: after a first heavy is released, the next heavy within
 * {@value #SECOND_HEAVY_WINDOW_TICKS} ticks uses the second charge/attack pair. Written on
 * the server and read on both logical sides, which share this state in single player.
 */
public final class HeavyChainTracker {

    /** Ticks the window stays open after a first heavy's release: the attack locks skills
     *  until its chain time (0.65s), and the rest is time to press again. */
    public static final int SECOND_HEAVY_WINDOW_TICKS = 40;

    /** Player id to the game time the window was opened. */
    private static final Map<UUID, Long> OPENED = new ConcurrentHashMap<>();

    private HeavyChainTracker() {}

    /** True while the player's window is open at {@code gameTime}. */
    public static boolean isSecondHeavyPending(UUID playerId, long gameTime) {
        Long opened = OPENED.get(playerId);
        // Inclusive at both ends: a window opened at 100 holds from 100 through 140. A time before
        // the opening, as after a game-time reset, reads as closed.
        return opened != null && gameTime >= opened && gameTime - opened <= SECOND_HEAVY_WINDOW_TICKS;
    }

    /** Opens the window at {@code gameTime}. */
    public static void openSecondHeavyWindow(UUID playerId, long gameTime) {
        // Reopening replaces the old time, so the window restarts from this tick.
        OPENED.put(playerId, gameTime);
    }

    /** Closes the window. */
    public static void reset(UUID playerId) {
        OPENED.remove(playerId);
    }
}
