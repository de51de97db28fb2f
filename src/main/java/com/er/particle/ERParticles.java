/*
 * Declares the mod's particle types in a deferred register under the "er_animations" namespace,
 * then attaches that register to the mod event bus so the types are created when registries load.
 * Each entry is a simple particle carrying no extra data. The first five pass false to the
 * constructor and the four slash sparks pass true. register must run during mod setup, before
 * registry events fire, or the RegistryObject fields never get bound.
 */
package com.er.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ERParticles {

    private ERParticles() { }

    /**
     * Entries added here are only created once the register is attached to a bus through register
     * below.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "er_animations");

    /**
     * The false flag leaves these particles subject to the client's particle setting, unlike the
     * slash sparks.
     */
    public static final RegistryObject<SimpleParticleType> BLEEDING =
            PARTICLE_TYPES.register("bleeding", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> FROSTBITE =
            PARTICLE_TYPES.register("frostbite", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> POISON =
            PARTICLE_TYPES.register("poison", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> DARK =
            PARTICLE_TYPES.register("dark", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> EMBER =
            PARTICLE_TYPES.register("ember", () -> new SimpleParticleType(false));

    /** Slash spark particles; these always render regardless of the particle setting. */
    public static final RegistryObject<SimpleParticleType> SLASH_MAGIC_SPARK =
            PARTICLE_TYPES.register("slash_magic_spark", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> SLASH_HOLY_SPARK =
            PARTICLE_TYPES.register("slash_holy_spark", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> SLASH_MOON_SPARK =
            PARTICLE_TYPES.register("slash_moon_spark", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> SLASH_BOLT_SPARK =
            PARTICLE_TYPES.register("slash_bolt_spark", () -> new SimpleParticleType(true));

    public static void register(IEventBus modBus) {
        // Subscribes the register to the bus's registry events; each RegistryObject above resolves
        // only after those events run.
        PARTICLE_TYPES.register(modBus);
    }
}
