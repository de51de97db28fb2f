package com.er.combat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * Decides whether an entity is dual-wielding (Powerstance): items of this mod in both hands,
 * of the same dual-wieldable weapon category. Two different categories are {@link MixedStance}.
 */
public final class Powerstance {

    private Powerstance() {
    }

    /** True iff both hands hold this mod's weapons of one dual-wieldable category. */
    public static boolean isDualWielding(LivingEntityPatch<?> patch) {
        if (patch == null) return false;
        LivingEntity holder = patch.getOriginal();
        // Both hands must hold this mod's items before capabilities are checked. A null holder
        // counts as not dual-wielding.
        if (holder == null || !isOurs(holder.m_21120_(InteractionHand.MAIN_HAND))
                || !isOurs(holder.m_21120_(InteractionHand.OFF_HAND))) return false;
        CapabilityItem main = patch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        CapabilityItem off = patch.getHoldingItemCapability(InteractionHand.OFF_HAND);
        // A hand with no item capability rules out dual-wielding.
        if (main == null || off == null) return false;
        // A matching category is not enough: it must also be greatsword, tachi or sword.
        return main.getWeaponCategory() == off.getWeaponCategory() && isPowerstanceCategory(main.getWeaponCategory());
    }

    /** The categories that can be dual-wielded: greatsword, tachi and sword. */
    public static boolean isPowerstanceCategory(WeaponCategory category) {
        return category == CapabilityItem.WeaponCategories.GREATSWORD
            || category == CapabilityItem.WeaponCategories.TACHI
            || category == CapabilityItem.WeaponCategories.SWORD;
    }

    private static boolean isOurs(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        var id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Judged by the item's registry namespace, so any item registered under er_animations
        // counts, whatever its class.
        return id != null && "er_animations".equals(id.m_135827_());
    }
}
