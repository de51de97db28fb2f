package com.er.client;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * Battojutsu / left-hand sheath — the cosmetic item a swordsman
 * keeps on their left hip while holding a stance-style weapon.
 */
public final class BattojutsuSheath {

    /**
     * Static helpers only.
     */
    private BattojutsuSheath() {}

    /**
     * Returns the sheath item stack to render on the entity's left hip.
     * Currently always empty.
     */
    public static ItemStack stack() {
        // Always the empty stack, so nothing is drawn even when shouldShowSheath returns true.
        return ItemStack.f_41583_;
    }

    /**
     * Returns whether the entity should render the sheath at all: only
     * when the main-hand weapon's style is "stance".
     */
    public static boolean shouldShowSheath(LivingEntityPatch<?> entitypatch) {
        if (entitypatch == null) return false;
        // Catches every Throwable, including errors, so a failed lookup can never break rendering.
        try {
            LivingEntity le = entitypatch.getOriginal();
            ItemStack main = le.m_21205_();
            CapabilityItem cap = EpicFightCapabilities.getItemStackCapability(main);
            // String.valueOf turns a null style into "null", which cannot match. The comparison
            // ignores case.
            return cap != null
                    && "stance".equalsIgnoreCase(String.valueOf(cap.getStyle(entitypatch)));
        } catch (Throwable t) {
            // Any failure in the capability lookup just hides the sheath.
            return false;
        }
    }
}
