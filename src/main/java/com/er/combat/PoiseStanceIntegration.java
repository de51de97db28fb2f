package com.er.combat;

import com.er.ERAnimations;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Extra poise/stance damage that slashes and shockwaves book on top of their hit, for the
 * optional poise mod. That mod is known only by its {@code epicfight_poise:poise} attribute;
 * without it both methods do nothing. Nothing of its API is called: a booked hit is the
 * attacker's poise times the multiplier, added to the victim's persistent data under
 * {@link #POISE_DAMAGE} and {@link #STANCE_DAMAGE} for that mod to read.
 */
public final class PoiseStanceIntegration {

    private static final ResourceLocation POISE_ATTRIBUTE = new ResourceLocation("epicfight_poise", "poise");

    /** Accumulated poise and stance damage booked on a victim. */
    public static final String POISE_DAMAGE = "er_animations:poise_damage";
    public static final String STANCE_DAMAGE = "er_animations:stance_damage";

    /** The partner's poise attribute, or null when that mod is absent. */
    private static Attribute poise;

    private PoiseStanceIntegration() {}

    /** Common setup: resolves the partner's attribute once; absent, the bridge stays off. */
    public static void registerFlatMultipliers() {
        poise = ForgeRegistries.ATTRIBUTES.getValue(POISE_ATTRIBUTE);
        ERAnimations.LOGGER.debug("[ER] poise integration {}", poise == null ? "off (no epicfight_poise:poise)" : "on");
    }

    /** Books {@code attacker}'s poise times each multiplier onto {@code victim}. */
    public static void externalHit(LivingEntity victim, LivingEntity attacker,
                                   double poiseMultiplier, double stanceMultiplier) {
        if (poise == null || victim == null || attacker == null) return;
        double base = attacker.m_21133_(poise);
        CompoundTag data = victim.getPersistentData();
        data.m_128347_(POISE_DAMAGE, data.m_128459_(POISE_DAMAGE) + base * poiseMultiplier);
        data.m_128347_(STANCE_DAMAGE, data.m_128459_(STANCE_DAMAGE) + base * stanceMultiplier);
    }
}
