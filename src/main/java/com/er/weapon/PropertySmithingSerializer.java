package com.er.weapon;

import com.er.registry.ERItems;
import com.er.registry.ERRecipes;
import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Reads {@code er_animations:property_smithing}, the one recipe that reforges every
 * property weapon: nothing in the template slot, a {@link PropertyWeapon} in the base
 * slot and a property's reagent ({@link WeaponProperty#byReagent}) in the addition slot.
 * The recipe JSON carries nothing else.
 */
public class PropertySmithingSerializer implements RecipeSerializer<PropertySmithingSerializer.PropertySmithing> {

    @Override
    public PropertySmithing m_6729_(ResourceLocation id, JsonObject json) {
        // The JSON body is ignored. Any file of this type matches every property weapon with every
        // reagent.
        return new PropertySmithing(id);
    }

    @Override
    public PropertySmithing m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        return new PropertySmithing(id);
    }

    /** The recipe carries nothing but its id, which the packet already holds. */
    @Override
    public void m_6178_(FriendlyByteBuf buf, PropertySmithing recipe) {
    }

    /** Smithing slots: 0 template, 1 base, 2 addition. */
    public record PropertySmithing(ResourceLocation id) implements Recipe<Container> {

        @Override
        public boolean m_5818_(Container container, Level level) {
            // The template slot must be empty, the base a PropertyWeapon, and the addition a known
            // reagent. Stack counts are not checked.
            return container.m_6643_() >= 3 && container.m_8020_(0).m_41619_()
                    && WeaponProperties.isPropertyWeapon(container.m_8020_(1).m_41720_())
                    && WeaponProperty.byReagent(container.m_8020_(2).m_41720_()) != null;
        }

        /**
         * The base weapon's skin for the property, or, where the weapon has no such skin,
         * the base weapon carrying the property on its stack. Damage and stack data carry over.
         */
        @Override
        public ItemStack m_5874_(Container container, RegistryAccess access) {
            ItemStack base = container.m_8020_(1);
            // Non-null only after m_5818_ has accepted this container; assembling without that
            // check can pass null on.
            WeaponProperty prop = WeaponProperty.byReagent(container.m_8020_(2).m_41720_());
            // A skin being reforged starts from its base weapon, so skins never stack onto one
            // another.
            Item weapon = ERItems.baseOf(base.m_41720_());
            if (weapon == null) weapon = base.m_41720_();
            // Null when the weapon has no skin for this property; the property then goes onto the
            // stack instead.
            Item skin = ERItems.findSkin(weapon, prop);
            ItemStack out = new ItemStack(skin != null ? skin : weapon);
            CompoundTag tag = base.m_41783_();
            // A copy, so the result never shares its tag with the input.
            if (tag != null) out.m_41751_(tag.m_6426_());
            // Wear carries over to the result.
            out.m_41721_(base.m_41773_());
            if (skin == null) {
                // Overwrites any property reforged earlier.
                WeaponProperties.set(out, prop);
            } else if (out.m_41783_() != null) {
                // The skin carries the property itself; drop one reforged earlier.
                out.m_41783_().m_128473_(WeaponProperties.TAG);
            }
            return out;
        }

        /** Template, base and addition: the smithing table's three slots. */
        @Override
        public boolean m_8004_(int width, int height) {
            // A row of three slots is enough; height 1 suffices.
            return width >= 3 && height >= 1;
        }

        /** The result depends on the weapon and reagent put in, so there is none to show ahead. */
        @Override
        public ItemStack m_8043_(RegistryAccess access) {
            // An empty stack: there is no fixed result to show.
            return ItemStack.f_41583_;
        }

        @Override
        public ResourceLocation m_6423_() {
            return id;
        }

        @Override
        public RecipeSerializer<?> m_7707_() {
            return ERRecipes.PROPERTY_SMITHING.get();
        }

        @Override
        public RecipeType<?> m_6671_() {
            return RecipeType.f_44113_;
        }
    }
}
