/*
 * Maps weapon items to their trait through a table built lazily on first use. A lookup checks the
 * stack's own item first and then falls back to the base item reported by ERItems.baseOf.
 */
package com.er.weapon;

import com.er.registry.ERItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class WeaponTraits {

    private WeaponTraits() {}

    private static Map<Item, WeaponTrait> map;

    /**
     * Synchronized so concurrent first calls build the table only once; the ERItems lookups run on
     * the first trait request, not at class load.
     */
    private static synchronized Map<Item, WeaponTrait> map() {
        if (map == null) {
            // GAME DATA: weapon traits. Cutting weapons also apply bleed.
            Map<Item, WeaponTrait> m = new HashMap<>();
            // Each item appears once; a repeated put would silently replace the earlier trait.
            m.put(ERItems.FORKED_GREATSWORD.get(),   WeaponTrait.CUTTING);
            m.put(ERItems.FLAMBERGE.get(),           WeaponTrait.CUTTING);
            m.put(ERItems.UCHIGATANA.get(),          WeaponTrait.CUTTING);
            m.put(ERItems.BROADSWORD.get(),          WeaponTrait.HEAVY);
            // Light.
            m.put(ERItems.LOTHRIC_KNIGHT_SWORD.get(), WeaponTrait.LIGHT);
            m.put(ERItems.BASTARD_SWORD.get(),        WeaponTrait.LIGHT);
            // Heavy greatswords.
            m.put(ERItems.EXECUTIONERS_GREATSWORD.get(), WeaponTrait.HEAVY);
            m.put(ERItems.GARGOYLES_GREATSWORD.get(),    WeaponTrait.HEAVY);
            m.put(ERItems.DARK_MOON_GREATSWORD.get(),    WeaponTrait.HEAVY);
            m.put(ERItems.GOLDEN_ORDER_GREATSWORD.get(), WeaponTrait.HEAVY);
            m.put(ERItems.GREATSWORD_OF_SOLITUDE.get(),  WeaponTrait.HEAVY);
            m.put(ERItems.ORDOVISS_GREATSWORD.get(),     WeaponTrait.HEAVY);
            m.put(ERItems.BLASPHEMOUS_BLADE.get(),       WeaponTrait.HEAVY);
            // Light greatswords.
            m.put(ERItems.GREATSWORD_OF_SERPENT_HUNTING.get(), WeaponTrait.LIGHT);
            m.put(ERItems.MOONKNIGHT_GREATSWORD.get(),         WeaponTrait.LIGHT);
            // The field is set only after every entry is added, so a non-null map is always
            // complete.
            map = m;
        }
        return map;
    }

    /** Null for an unassigned or empty stack. */
    public static WeaponTrait get(ItemStack stack) {
        // A null or empty stack returns null before any map lookup.
        if (stack == null || stack.m_41619_()) return null;
        Item item = stack.m_41720_();
        WeaponTrait direct = map().get(item);
        if (direct != null) return direct;
        // Variant items inherit their base item's trait.
        Item base = ERItems.baseOf(item);
        return base == null ? null : map().get(base);
    }
}
