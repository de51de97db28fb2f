package com.er.combat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * Decides whether an entity is in the mixed-wield stance: items of this mod in both hands, of
 * two different dual-wieldable weapon categories. Applies to players and other living
 * entities alike.
 */
public final class MixedStance {

    private MixedStance() {
    }

    /** True iff this patch is in the mixed stance. */
    public static boolean isActive(LivingEntityPatch<?> patch) {
        if (patch == null) return false;
        LivingEntity holder = patch.getOriginal();
        if (holder == null) return false;
        // Both hands must carry this mod's items AND both weapon categories must be
        // dual-wieldable (GS/KA/SW).
        ItemStack main = holder.m_21120_(InteractionHand.MAIN_HAND);
        ItemStack off = holder.m_21120_(InteractionHand.OFF_HAND);
        // The cheap registry check runs before any capability lookup. A missing or empty stack in
        // either hand ends it here.
        if (!isOurArmament(main) || !isOurArmament(off)) return false;
        var mainCat = categoryOf(patch, InteractionHand.MAIN_HAND);
        var offCat = categoryOf(patch, InteractionHand.OFF_HAND);
        // The same category in both hands is not mixed; a missing category fails closed.
        if (mainCat == null || offCat == null || mainCat == offCat) return false;
        // A greatsword with a tachi passes. Any category outside greatsword, tachi and sword
        // fails, even if the two differ.
        return dualWieldable(mainCat) && dualWieldable(offCat);
    }

    /** Convenience for raw holders — resolves the patch, fails closed on anything else. */
    public static boolean isActive(LivingEntity holder) {
        if (holder == null) return false;
        // A holder without a patch gives null here, which isActive(patch) turns into false.
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(holder, LivingEntityPatch.class);
        return isActive(patch);
    }

    /** The weapon categories that can form a mixed stance. */
    private static boolean dualWieldable(WeaponCategory category) {
        return category == CapabilityItem.WeaponCategories.GREATSWORD
            || category == CapabilityItem.WeaponCategories.TACHI
            || category == CapabilityItem.WeaponCategories.SWORD;
    }

    private static boolean isOurArmament(ItemStack stack) {
        // An empty stack never counts, even if its item would match.
        if (stack == null || stack.m_41619_()) return false;
        var id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Only the registry namespace is compared, so every item registered under er_animations
        // counts whatever its kind.
        return id != null && "er_animations".equals(id.m_135827_());
    }

    /**
     * The weapon category of the item held in the given hand, or {@code null} when it has no
     * capability.
     */
    private static WeaponCategory categoryOf(LivingEntityPatch<?> patch, InteractionHand hand) {
        var capability = patch.getHoldingItemCapability(hand);
        return capability == null ? null : capability.getWeaponCategory();
    }
}
