package com.er.weapon;

import com.er.item.SkinnedGreatswordItem;
import com.er.item.SkinnedKatanaItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Where a weapon's property comes from: a skin carries its own, any other weapon
 * may carry one reforged onto its stack (a weapon with no skin for that property).
 */
public final class WeaponProperties {

    /** Stack tag key holding the id of a property reforged onto a weapon without a skin for it. */
    public static final String TAG = "er_animations:property";

    private WeaponProperties() {}

    /** The stack's property, or null when it has none (empty stacks included). */
    public static WeaponProperty get(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        Item item = stack.m_41720_();
        // Skins answer with their fixed property and never read the stack tag.
        if (item instanceof SkinnedGreatswordItem skin) return skin.property();
        if (item instanceof SkinnedKatanaItem skin) return skin.property();
        CompoundTag tag = stack.m_41783_();
        // With no tag or no key, the answer is null; otherwise it is whatever byId makes of the
        // stored id.
        return tag == null || !tag.m_128441_(TAG) ? null : WeaponProperty.byId(tag.m_128461_(TAG));
    }

    /** Writes {@code prop} onto the stack (see {@link #TAG}). */
    public static void set(ItemStack stack, WeaponProperty prop) {
        // Creates the stack tag if needed and replaces any earlier property.
        stack.m_41784_().m_128359_(TAG, prop.id());
    }

    /** True for items that can carry a property. */
    public static boolean isPropertyWeapon(Item item) {
        // Only the PropertyWeapon marker counts; the item's class and tier play no part.
        return item instanceof PropertyWeapon;
    }
}
