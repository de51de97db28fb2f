package com.er.item;

import com.er.weapon.WeaponProperty;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;

/** A katana or straight-sword skin: the look of its base weapon reforged with one fixed property. */
public class SkinnedKatanaItem extends KatanaItem {

    /**
     * Fixed at construction; WeaponProperties.get returns it for this item, ignoring any property
     * tag on the stack.
     */
    private final WeaponProperty property;

    public SkinnedKatanaItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties props, WeaponProperty property) {
        super(tier, attackDamage, attackSpeed, props);
        this.property = property;
    }

    /** The property this skin stands for. */
    public WeaponProperty property() {
        return this.property;
    }
}
