/*
 * Registers four entity types (spike, vfx, surge and beam) in one deferred register under the same
 * namespace as the particle registry. Each type is built lazily by a supplier from its entity
 * constructor in the MISC category. All four builder chains call the same methods in the same
 * order and differ only in their numeric arguments and the final string, which matches each
 * registry name. The types exist only after register has been given the mod event bus.
 */
package com.er.vfx.registry;

import com.er.vfx.entity.BeamEntity;
import com.er.vfx.entity.SpikeEntity;
import com.er.vfx.entity.SurgeEntity;
import com.er.vfx.entity.VfxEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WAEntities {

    /**
     * Declared before the four fields that call register on it, as static initialisers run in text
     * order.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "er_animations");

    public static final RegistryObject<EntityType<SpikeEntity>> SPIKE = ENTITIES.register("spike",
            () -> EntityType.Builder.<SpikeEntity>m_20704_(SpikeEntity::new, MobCategory.MISC)
                    .m_20699_(0.2f, 0.2f)
                    .m_20698_()
                    .m_20716_()
                    .m_20719_()
                    .m_20702_(8)
                    .m_20717_(20)
                    .m_20712_("spike"));

    public static final RegistryObject<EntityType<VfxEntity>> VFX = ENTITIES.register("vfx",
            () -> EntityType.Builder.<VfxEntity>m_20704_(VfxEntity::new, MobCategory.MISC)
                    .m_20699_(0.2f, 0.2f)
                    .m_20698_()
                    .m_20716_()
                    .m_20719_()
                    .m_20702_(12)
                    .m_20717_(20)
                    .m_20712_("vfx"));

    /**
     * Unlike the other three, passes 0.6 rather than 0.2 to m_20699_ and 1 rather than 20 to
     * m_20717_, so edits to shared values must be made per type.
     */
    public static final RegistryObject<EntityType<SurgeEntity>> SURGE = ENTITIES.register("surge",
            () -> EntityType.Builder.<SurgeEntity>m_20704_(SurgeEntity::new, MobCategory.MISC)
                    .m_20699_(0.6f, 0.6f)
                    .m_20698_()
                    .m_20716_()
                    .m_20719_()
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_("surge"));

    public static final RegistryObject<EntityType<BeamEntity>> BEAM = ENTITIES.register("beam",
            () -> EntityType.Builder.<BeamEntity>m_20704_(BeamEntity::new, MobCategory.MISC)
                    .m_20699_(0.2f, 0.2f)
                    .m_20698_()
                    .m_20716_()
                    .m_20719_()
                    .m_20702_(16)
                    .m_20717_(20)
                    .m_20712_("beam"));

    /**
     * Give this the mod event bus once; the RegistryObject fields cannot be resolved before the
     * registry event it hooks.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }
}
