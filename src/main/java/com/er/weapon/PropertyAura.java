package com.er.weapon;

import com.er.entity.SlashPalette;
import com.er.particle.ERParticles;
import com.er.status.StatusType;
import com.er.vfx.VfxDensity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Server-side particles of property weapons: a burst on the victim of an elemental
 * hit, and a few ambient motes around whoever wields a property or legendary weapon.
 */
public final class PropertyAura {

    /** Motes in a hit burst; a heavy hit paints twice as many. */
    private static final int HIT_BURST = 6;
    /**
     * A heavy hit sends 12 motes instead of 6.
     */
    private static final int HIT_BURST_HEAVY = 12;

    /** Ambient motes are sent every this many ticks, this many at a time. */
    public static final int AMBIENT_INTERVAL = 10;
    private static final int AMBIENT_COUNT = 2;

    private PropertyAura() {}

    /** A burst of the status's particle at the victim's chest. */
    public static void hitBurst(LivingEntity victim, StatusType type, boolean heavy) {
        if (victim.m_9236_() instanceof ServerLevel level) {
            // For a victim 0.6 wide and 1.8 tall, the burst centres 1.08 above the feet and
            // spreads 0.24 across and 0.45 up.
            VfxDensity.send(level, particleOf(type),
                    victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.6, victim.m_20189_(),
                    heavy ? HIT_BURST_HEAVY : HIT_BURST,
                    victim.m_20205_() * 0.4, victim.m_20206_() * 0.25, victim.m_20205_() * 0.4, 0.05);
        }
    }

    /** Ambient motes for a property weapon: its status particle, or holy/magic sparks. */
    public static void ambient(LivingEntity entity, WeaponProperty held) {
        // A buildup status wins. HOLY or MAGIC sparks apply only without one, and any other
        // property gets null, so nothing is sent.
        ParticleOptions particle = held.buildupType() != null ? particleOf(held.buildupType())
                : held == WeaponProperty.HOLY ? ERParticles.SLASH_HOLY_SPARK.get()
                : held == WeaponProperty.MAGIC ? ERParticles.SLASH_MAGIC_SPARK.get()
                : null;
        around(entity, particle);
    }

    /** Ambient motes for a legendary's power: its status particle, else its slash palette's spark. */
    public static void ambientLegendary(LivingEntity entity, UniquePower power) {
        // No power, no motes.
        if (power == null) return;
        SlashPalette palette = power.projectile();
        // A status particle wins over the palette's spark; with neither, nothing is sent.
        around(entity, power.buildupType() != null ? particleOf(power.buildupType())
                : palette != null ? palette.particle() : null);
    }

    private static void around(LivingEntity entity, ParticleOptions particle) {
        // A null particle or a client-side level sends nothing.
        if (particle == null || !(entity.m_9236_() instanceof ServerLevel level)) return;
        // Only ticks whose game time is a multiple of 10 send. Called every tick at 20 ticks a
        // second, that is 2 sends, or 4 motes, per second.
        if (level.m_46467_() % AMBIENT_INTERVAL != 0) return;
        VfxDensity.send(level, particle,
                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                AMBIENT_COUNT, entity.m_20205_() * 0.6, entity.m_20206_() * 0.4, entity.m_20205_() * 0.6, 0.01);
    }

    /** The mote each status paints. */
    private static ParticleOptions particleOf(StatusType type) {
        // A switch over the enum with no default, so a new StatusType will not compile until it
        // has a mote here.
        return switch (type) {
            case BLEEDING -> ERParticles.BLEEDING.get();
            case FROSTBITE -> ERParticles.FROSTBITE.get();
            case POISON -> ERParticles.POISON.get();
            case FIRE -> ERParticles.EMBER.get();
            case DARK -> ERParticles.DARK.get();
        };
    }
}
