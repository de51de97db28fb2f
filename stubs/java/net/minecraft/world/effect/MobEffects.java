// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final MobEffect f_19600_ = register("strength", MobEffectCategory.BENEFICIAL, 0xA02828); // DAMAGE_BOOST
    public static final MobEffect f_19613_ = register("weakness", MobEffectCategory.HARMFUL, 0x505850); // WEAKNESS
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 0x508C30); // POISON
    public static final MobEffect f_19615_ = register("wither", MobEffectCategory.HARMFUL, 0x383030); // WITHER

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation("minecraft", id), new MobEffect(category, color));
    }
}
