/*
 * Checks that, once the mod has booted for the test run, each kind of content it adds sits in the
 * game's registries: items and their creative tab, recipe serializers, mob effects, particles,
 * entity types, Epic Fight presets and skills, and animations. Most checks look up an id and
 * assert that it exists or that it is the very object the mod's holder returns. A registration
 * that is left out or renamed therefore fails here.
 */
package com.er;

import static org.junit.jupiter.api.Assertions.*;

import com.er.entity.SlashProjectile;
import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.WeaponArtAnimations;
import com.er.particle.ERParticles;
import com.er.registry.EREntities;
import com.er.registry.ERItems;
import com.er.weapon.ConfiguredShapedSerializer;
import com.er.weapon.PropertySmithingSerializer;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import standin.EpicFight;
import yesman.epicfight.api.animation.AnimationManager;

/** Loading the mod through the stand-in loader (client dist) leaves every registration behind. */
class LoadTest {
    /**
     * Every id built here lives in the er_animations namespace.
     */
    private static ResourceLocation id(String path) { return new ResourceLocation("er_animations", path); }

    @Test
    void loadingRegistersEverything() {
        List<RegistryObject<Item>> items = new ArrayList<>(ERItems.ALL_WEAPONS);
        items.addAll(ERItems.SKINNED_WEAPONS);
        items.add(ERItems.MOONKNIGHT_SPECTRAL);
        for (RegistryObject<Item> item : items) {
            assertEquals("er_animations", item.getId().m_135827_());
            // This uses assertSame, not assertEquals, because the holder must resolve to the exact
            // instance the registry stores under that id. The id doubles as the failure message.
            assertSame(item.get(), ForgeRegistries.ITEMS.getValue(item.getId()), item.getId().toString());
        }
        // Counts every registered item in the namespace, so adding or removing an item means
        // changing this number.
        assertEquals(164, StreamSupport.stream(BuiltInRegistries.ITEM.spliterator(), false)
                .filter(i -> ForgeRegistries.ITEMS.getKey(i).m_135827_().equals("er_animations")).count());

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(id("weapons"));
        assertNotNull(tab);
        // The tab is expected to list one item fewer than the 164 registered.
        assertEquals(163, tab.items.size());

        assertInstanceOf(PropertySmithingSerializer.class, ForgeRegistries.RECIPE_SERIALIZERS.getValue(id("property_smithing")));
        assertInstanceOf(ConfiguredShapedSerializer.class, ForgeRegistries.RECIPE_SERIALIZERS.getValue(id("configured_shaped")));
        // The four effects that the status procs leave behind.
        for (String effect : List.of("bleed_wound", "vulnerable", "burn", "cursed")) {
            assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(id(effect)), effect);
        }
        for (String particle : List.of("bleeding", "frostbite", "poison", "dark", "ember",
                "slash_magic_spark", "slash_holy_spark", "slash_moon_spark", "slash_bolt_spark")) {
            assertNotNull(BuiltInRegistries.PARTICLE_TYPE.m_7745_(id(particle)), particle);
        }
        assertSame(ERParticles.BLEEDING.get(), BuiltInRegistries.PARTICLE_TYPE.m_7745_(id("bleeding")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.m_7745_(id("ash")));
        EntityType<SlashProjectile> slash = EREntities.SLASH.get();
        assertSame(slash, BuiltInRegistries.ENTITY_TYPE.m_7745_(id("slash")));
        // The four VFX entity types that hold no data of their own.
        for (String entity : List.of("spike", "vfx", "surge", "beam")) {
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.m_7745_(id(entity)), entity);
        }

        // epicfight:sword is checked alongside the two presets in the mod's own namespace.
        for (String preset : List.of("er_animations:greatsword", "er_animations:katana", "epicfight:sword")) {
            assertTrue(EpicFight.presets.containsKey(ResourceLocation.m_135820_(preset)), preset);
        }
        for (String skill : List.of("greatsword_heavy", "claymore_thrust", "katana_thrust", "sword_thrust")) {
            assertNotNull(EpicFight.skills.get(id(skill)), skill);
        }

        // The animation's registry name follows its path under the mod namespace, and the
        // animation manager must map that name back to the same object.
        assertEquals(id("biped/greatsword/biped_greatsword_auto1"), GreatswordAnimations.AUTO1.registryName());
        assertSame(GreatswordAnimations.AUTO1, AnimationManager.ANIMATIONS.get(GreatswordAnimations.AUTO1.registryName()));
        assertSame(KatanaAnimations.GUARD, AnimationManager.ANIMATIONS.get(id("biped/katana/biped_katana_guard")));
        assertNotNull(WeaponArtAnimations.COLOSSUS_SLAYER_STRIKE.get());
    }
}
