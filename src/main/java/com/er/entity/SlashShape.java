package com.er.entity;

import net.minecraft.world.phys.Vec3;

/**
 * Where a slash's beads sit on its orientation's plane. The ordinal is saved (synched data
 * and NBT), so constants only ever go at the end.
 */
public enum SlashShape {
    /** A circular arc around the slash's position, bulging along its direction of travel. */
    CRESCENT,
    /** A straight line along the sweep axis (thrusts). */
    BEAM;

    /**
     * An unknown or corrupt saved value falls back to CRESCENT instead of throwing.
     */
    public static SlashShape byOrdinal(int ordinal) {
        SlashShape[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : CRESCENT;
    }

    /**
     * The offset from the slash's position of the bead at {@code t} (-1 → 1 along the arc).
     * CRESCENT: the point at angle {@code t * span} (half-angle {@code span} radians) on a circle
     * of {@code radius} spanned by {@code sweep} and {@code dir}. BEAM: a line along {@code sweep}
     * as long as that arc.
     */
    public Vec3 beadAt(double t, Vec3 sweep, Vec3 dir, Vec3 perp, double radius, double span) {
        double angle = t * span;
        return switch (this) {
            // t = 0 lands on dir at full radius, the tip of the bulge; t = ±1 reaches the ends at
            // ±span.
            case CRESCENT -> sweep.m_82490_(radius * Math.sin(angle)).m_82549_(dir.m_82490_(radius * Math.cos(angle)));
            // Arc length is radius times angle: radius 2 and span 0.5 give a line from -1 to +1
            // along sweep.
            case BEAM -> sweep.m_82490_(radius * angle);
        };
    }
}
