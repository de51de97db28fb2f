package com.er.entity;

import com.er.particle.ERParticles;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;

/**
 * The slash trail's colour; each palette draws with its own spark particle
 * from {@link ERParticles}.
 */
public enum SlashPalette {
    /**
     * Method references delay the particle lookup until particle() is called, not when the enum is
     * initialised.
     */
    MAGIC(ERParticles.SLASH_MAGIC_SPARK::get),
    HOLY(ERParticles.SLASH_HOLY_SPARK::get),
    MOONLIGHT(ERParticles.SLASH_MOON_SPARK::get),
    BOLT(ERParticles.SLASH_BOLT_SPARK::get);

    private final Supplier<SimpleParticleType> particle;

    SlashPalette(Supplier<SimpleParticleType> particle) {
        this.particle = particle;
    }

    /** The spark particle painted for this palette. */
    public SimpleParticleType particle() {
        return particle.get();
    }

    /**
     * Ordinals are stored as bytes in synched data and in saves, so reordering the constants
     * changes what existing values mean. Anything out of range reads as MAGIC.
     */
    public static SlashPalette byOrdinal(int ordinal) {
        SlashPalette[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : MAGIC;
    }
}
