package com.er.item;

import com.er.weapon.WeaponProperty;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

/** A greatsword skin: the look of its base weapon reforged with one fixed property. */
public class SkinnedGreatswordItem extends PropertyGreatswordItem {

    /**
     * Fixed at construction; WeaponProperties.get returns it for this item and ignores any
     * property tag on the stack.
     */
    private final WeaponProperty property;

    public SkinnedGreatswordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties props, WeaponProperty property) {
        super(tier, attackDamage, attackSpeed, props);
        this.property = property;
    }

    /** The property this skin stands for. */
    public WeaponProperty property() {
        return this.property;
    }
}
