package com.er.combat;

import com.er.ERAnimations;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Extra poise/stance damage that slashes and shockwaves ask for on top of their hit, for the
 * optional poise mod. That mod is known only by its {@code epicfight_poise:poise} attribute and
 * none of its API is known here: without the attribute both methods do nothing, and with it a
 * requested hit is only logged (there is nothing of that mod to book it into).
 */
public final class PoiseStanceIntegration {

    private static final ResourceLocation POISE_ATTRIBUTE = new ResourceLocation("epicfight_poise", "poise");

    /** The partner's poise attribute, or null when that mod is absent. */
    private static Attribute poise;

    private PoiseStanceIntegration() {}

    /** Common setup: resolves the partner's attribute once; absent, the bridge stays off. */
    public static void registerFlatMultipliers() {
        // Runs in common setup, after registries are filled. A null result keeps both methods
        // inert for the whole session.
        poise = ForgeRegistries.ATTRIBUTES.getValue(POISE_ATTRIBUTE);
        if (poise != null) ERAnimations.LOGGER.debug("[ER] epicfight_poise:poise found");
    }

    /** A poise/stance hit of {@code attacker} on {@code victim} at the given multipliers. */
    public static void externalHit(LivingEntity victim, LivingEntity attacker,
                                   double poiseMultiplier, double stanceMultiplier) {
        // Null means either the partner mod is absent or setup has not run yet; in both cases the
        // hit is ignored.
        if (poise == null) return;
        ERAnimations.LOGGER.debug("[ER] poise hit x{} stance x{}", poiseMultiplier, stanceMultiplier);
    }
}
