/*
 * Declares two recipe serializers in a deferred register under the er_animations namespace.
 * register attaches that register to the mod event bus, and each serializer's constructor runs
 * only when the registry fires.
 */
package com.er.registry;

import com.er.weapon.ConfiguredShapedSerializer;
import com.er.weapon.PropertySmithingSerializer;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the mod's recipe serializers.
 */
public final class ERRecipes {

    private ERRecipes() {}

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(
        ForgeRegistries.RECIPE_SERIALIZERS, "er_animations");

    public static final RegistryObject<PropertySmithingSerializer> PROPERTY_SMITHING =
            SERIALIZERS.register("property_smithing", PropertySmithingSerializer::new);

    public static final RegistryObject<ConfiguredShapedSerializer> CONFIGURED_SHAPED =
            SERIALIZERS.register("configured_shaped", ConfiguredShapedSerializer::new);

    public static void register(IEventBus modBus) {
        // This must run while the mod is being constructed, before registry events fire. Until
        // then PROPERTY_SMITHING and CONFIGURED_SHAPED hold no value.
        SERIALIZERS.register(modBus);
    }
}
