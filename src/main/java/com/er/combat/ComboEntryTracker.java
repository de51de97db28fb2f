package com.er.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records, per player, the game time at which an animation last entered the basic-attack
 * combo (see {@code GreatswordAnimations.holdComboEntry}).
 */
public final class ComboEntryTracker {

    /** Player id to the game time the combo entry was armed. */
    static final Map<UUID, Long> ARMED = new ConcurrentHashMap<>();

    private ComboEntryTracker() {}

    /** Arms the combo-entry hold for this player at {@code gameTime}. */
    public static void arm(UUID playerId, long gameTime) {
        // A later arm overwrites the earlier time. This class never removes entries, so one stays
        // per player who has armed.
        ARMED.put(playerId, gameTime);
    }
}
