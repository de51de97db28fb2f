package com.er.client;

import com.er.registry.ERItems;

import java.util.Locale;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/** The conjured spectral Moonknight sword, and the check for when a combatant should carry it. */
public final class MoonSpectral {
    private static ItemStack conjured;

    private MoonSpectral() {}

    public static ItemStack conjuredStack() {
        // Built on the first call and then shared. Every caller gets this same stack, so a change
        // made through one caller is seen by all.
        if (conjured == null) conjured = new ItemStack(ERItems.MOONKNIGHT_SPECTRAL.get());
        return conjured;
    }

    /** True when the combatant holds the Moonknight greatsword in the main hand, has an empty offhand, and the
     *  sword's current style ends in "stance". Any failure reads as false. */
    public static boolean shouldConjure(LivingEntityPatch<?> owner) {
        if (owner == null) return false;
        try {
            LivingEntity living = owner.getOriginal();
            if (living == null) return false;

            ItemStack held = living.m_21205_();
            if (held.m_41619_() || held.m_41720_() != ERItems.MOONKNIGHT_GREATSWORD.get()) return false;
            if (!living.m_21206_().m_41619_()) return false;

            CapabilityItem cap = EpicFightCapabilities.getItemStackCapability(held);
            if (cap == null) return false;
            // A null style becomes "null", which fails the test. Locale.ROOT keeps the lowercasing
            // the same under every default locale.
            return String.valueOf(cap.getStyle(owner)).toLowerCase(Locale.ROOT).endsWith("stance");
        } catch (Throwable t) {
            return false;
        }
    }
}
