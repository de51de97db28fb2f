/*
 * Builds the slash-wave entity type through a Forge deferred register in the er_animations
 * namespace. The builder runs only when registry events fire, and that happens only after register
 * has attached the deferred register to the mod bus.
 */
package com.er.registry;

import com.er.entity.SlashProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's own entity: the slash wave. Its client tracking range covers the 64 blocks
 * it renders within.
 */
public final class EREntities {

    private EREntities() {}

    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "er_animations");

    /**
     * The supplier runs at registration time, so SLASH.get() returns the built type only after
     * that point. The type is keyed "slash".
     */
    public static final RegistryObject<EntityType<SlashProjectile>> SLASH = ENTITIES.register("slash",
            () -> EntityType.Builder.<SlashProjectile>m_20704_(SlashProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(4)
                    .m_20717_(1)
                    .m_20712_("slash"));

    /**
     * Call this with the mod event bus during mod construction, or the slash type is never
     * registered.
     */
    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
    }
}
