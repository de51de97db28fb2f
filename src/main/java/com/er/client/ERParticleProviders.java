/*
 * Binds each particle type in ERParticles to the provider factory that builds its particles from a
 * sprite set, through one registerSpriteSet call per type on the event passed in.
 */
package com.er.client;

import com.er.particle.ERParticles;

import net.minecraftforge.client.event.RegisterParticleProvidersEvent;

/** Registers client particle providers for {@link ERParticles}. */
public final class ERParticleProviders {

    private ERParticleProviders() {}

    public static void onRegisterProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ERParticles.BLEEDING.get(), BleedingParticle.Provider::new);
        // The frostbite, poison, dark and ember types share StatusParticle.Provider and differ
        // only by the Style passed with the sprite set; bleeding above uses its own provider.
        event.registerSpriteSet(ERParticles.FROSTBITE.get(), s -> new StatusParticle.Provider(s, StatusParticle.Style.FROST));
        event.registerSpriteSet(ERParticles.POISON.get(), s -> new StatusParticle.Provider(s, StatusParticle.Style.POISON));
        event.registerSpriteSet(ERParticles.DARK.get(), s -> new StatusParticle.Provider(s, StatusParticle.Style.DARK));
        event.registerSpriteSet(ERParticles.EMBER.get(), s -> new StatusParticle.Provider(s, StatusParticle.Style.EMBER));

        // All four slash spark types get the same SPARK style, so only the sprite set handed in
        // differs between them.
        event.registerSpriteSet(ERParticles.SLASH_MAGIC_SPARK.get(), s -> new SlashParticle.Provider(s, SlashParticle.Style.SPARK));
        event.registerSpriteSet(ERParticles.SLASH_HOLY_SPARK.get(), s -> new SlashParticle.Provider(s, SlashParticle.Style.SPARK));
        event.registerSpriteSet(ERParticles.SLASH_MOON_SPARK.get(), s -> new SlashParticle.Provider(s, SlashParticle.Style.SPARK));
        event.registerSpriteSet(ERParticles.SLASH_BOLT_SPARK.get(), s -> new SlashParticle.Provider(s, SlashParticle.Style.SPARK));
    }
}
