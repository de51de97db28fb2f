package com.er.vfx;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;

/**
 * The one road the mod's server-side particles take to the clients. They reach the
 * level's sendParticles unchanged.
 */
public final class VfxDensity {

    private VfxDensity() {}

    public static void send(ServerLevel level, ParticleOptions particle, double x, double y, double z,
                            int count, double xDist, double yDist, double zDist, double speed) {
        // Count, spreads and speed pass through as given; nothing here scales or drops them.
        level.m_8767_(particle, x, y, z, count, xDist, yDist, zDist, speed);
    }
}
