/*
 * Declares sixteen sprite particle types in one deferred register: ten element beads, one ash type
 * and five trail wisps. The beads and trails are also exposed as fixed-order lists for callers
 * that pick one by element. Nothing is registered until register is handed the mod event bus, so
 * the RegistryObject handles resolve only after that registry event.
 */
package com.er.vfx.registry;

import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The sprite particle types of the VFX package, registered in our own namespace.
 *
 * <p>Beads are forced-render; ash and trails are not.
 */
public final class VfxParticles {

    private VfxParticles() {}

    /**
     * Must stay above every field that calls bead, trail or register, since static initialisers
     * run top to bottom and those calls would otherwise hit a null register.
     */
    private static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "er_animations");

    /* Element beads. Forced render. */

    public static final RegistryObject<SimpleParticleType> BEAD_HOLY  = bead("holy");
    public static final RegistryObject<SimpleParticleType> BEAD_MOON  = bead("moon");
    public static final RegistryObject<SimpleParticleType> BEAD_BOLT  = bead("bolt");
    public static final RegistryObject<SimpleParticleType> BEAD_FIRE  = bead("fire");
    public static final RegistryObject<SimpleParticleType> BEAD_ICE   = bead("ice");
    public static final RegistryObject<SimpleParticleType> BEAD_VOID  = bead("void");
    public static final RegistryObject<SimpleParticleType> BEAD_BLOOD = bead("blood");
    public static final RegistryObject<SimpleParticleType> BEAD_DUST  = bead("dust");
    public static final RegistryObject<SimpleParticleType> BEAD_WIND  = bead("wind");
    public static final RegistryObject<SimpleParticleType> BEAD_DEATH = bead("death");

    /**
     * Registry name is "bead_" plus the element, so "fire" becomes "bead_fire"; each created type
     * passes true, unlike ash and trails.
     */
    private static RegistryObject<SimpleParticleType> bead(String element) {
        return PARTICLES.register("bead_" + element,
                () -> new SimpleParticleType(true));
    }

    /**
     * Declared after all ten bead fields, because placed above them it would read nulls and
     * List.of would throw. Order follows the fields, holy first and death last.
     */
    public static final List<RegistryObject<SimpleParticleType>> BEADS = List.of(
            BEAD_HOLY, BEAD_MOON, BEAD_BOLT, BEAD_FIRE, BEAD_ICE,
            BEAD_VOID, BEAD_BLOOD, BEAD_DUST, BEAD_WIND, BEAD_DEATH);

    /* Ash. Not forced. */

    public static final RegistryObject<SimpleParticleType> ASH =
            PARTICLES.register("ash", () -> new SimpleParticleType(false));

    /* Trail wisps, one per element. Not forced. */

    public static final RegistryObject<SimpleParticleType> TRAIL_FIRE  = trail("fire");
    public static final RegistryObject<SimpleParticleType> TRAIL_FROST = trail("frost");
    public static final RegistryObject<SimpleParticleType> TRAIL_ENDER = trail("ender");
    public static final RegistryObject<SimpleParticleType> TRAIL_WIND  = trail("wind");
    public static final RegistryObject<SimpleParticleType> TRAIL_SCULK = trail("sculk");

    private static RegistryObject<SimpleParticleType> trail(String element) {
        // Same pattern as bead but with the flag false, so "frost" becomes "trail_frost".
        return PARTICLES.register("trail_" + element, () -> new SimpleParticleType(false));
    }

    public static final List<RegistryObject<SimpleParticleType>> TRAILS = List.of(
            TRAIL_FIRE, TRAIL_FROST, TRAIL_ENDER, TRAIL_WIND, TRAIL_SCULK);

    /**
     * Call once with the mod event bus during mod setup.
     */
    public static void register(IEventBus modBus) {
        PARTICLES.register(modBus);
    }
}
