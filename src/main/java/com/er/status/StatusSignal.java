package com.er.status;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

/**
 * Per-entity signals read by {@link StatusBuildup}, stored in the entity's persistent data.
 *
 * <ul>
 *   <li><b>Resistance</b> — a bonus added to the target's proc threshold
 *       ({@code er_animations:status_resistance}).</li>
 * </ul>
 *
 * An entity without the key resists nothing.
 */
public final class StatusSignal {
    private StatusSignal() {}

    /** Added to a target's status-proc threshold. Absent key = 0. */
    public static final String RESISTANCE = "er_animations:status_resistance";

    /** The resistance stored on {@code entity} (0 when unset). */
    public static int resistance(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // A missing key reads as 0. Negative values lower the threshold, and thresholdFor clamps
        // it to at least 1.
        return data.m_128441_(RESISTANCE) ? data.m_128451_(RESISTANCE) : 0;
    }

    /** Stores a threshold bonus on {@code entity}. */
    public static void setResistance(LivingEntity entity, int value) {
        // Persistent data is saved with the entity, so the value survives reloads until cleared.
        entity.getPersistentData().m_128405_(RESISTANCE, value);
    }

    /** Clears any stored resistance. */
    public static void clearResistance(LivingEntity entity) {
        // Afterwards resistance reads as 0 again.
        entity.getPersistentData().m_128473_(RESISTANCE);
    }
}
