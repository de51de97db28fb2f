// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.core.registries;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Registries here are never frozen, so late registration still works, while Minecraft throws once
 * its registries are frozen.
 */
public class BuiltInRegistries {
    public static final Registry<Item> ITEM = make("item");
    public static final Registry<MobEffect> MOB_EFFECT = make("mob_effect");
    public static final Registry<Attribute> ATTRIBUTE = make("attribute");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = make("particle_type");
    public static final Registry<EntityType<?>> ENTITY_TYPE = make("entity_type");
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = make("recipe_serializer");
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.f_279569_);
    private static final List<Registry<?>> ALL = List.of(ITEM, MOB_EFFECT, ATTRIBUTE, PARTICLE_TYPE, ENTITY_TYPE, RECIPE_SERIALIZER, CREATIVE_MODE_TAB);
    static { List.of(Items.f_41852_, MobEffects.f_19600_, Attributes.f_22281_, CreativeModeTabs.f_256797_); } // the vanilla constants register themselves

    private static <T> Registry<T> make(String name) { return new Registry<>(ResourceKey.createRegistryKey(new ResourceLocation("minecraft", name))); }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> r : ALL) if ((Object) r.key == key) return (Registry<T>) r;
        throw new IllegalArgumentException("No registry " + key.location());
    }
}
