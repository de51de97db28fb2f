/*
 * Defines weapon properties, each keyed by a string id and a reagent item, with a tint and default
 * flat damage, stamina and status-buildup values. The public reagent and bonus getters pass the
 * constant to ERConfig, which resolves the effective value, while the default* getters return the
 * constructor values untouched. byId and byReagent scan values() in declaration order and return
 * the first match or null.
 */
package com.er.weapon;

import com.er.status.StatusType;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * A weapon property, selected by a reagent item. Each carries a tint and
 * default bonuses (flat damage, stamina, status buildup); the config can
 * override the reagent and the bonuses. Holy and magic weapons fire slash
 * projectiles (see {@link SlashFiring}).
 */
public enum WeaponProperty {
    /**
     * Columns: id, reagent supplier, tint, flat damage, stamina, buildup type, buildup amount;
     * e.g. SIMPLE defaults to +2 flat damage, no stamina and no buildup. Reagents are suppliers,
     * so each Items field is read only when get() runs, not at enum initialisation.
     */
    SIMPLE   ("simple",    () -> Items.f_42416_,  0xC8C8C8, 2F, 0F, null, 0F),
    SHARP    ("sharp",     () -> Items.f_42417_,  0xFFE066, 1F, 0F, null, 0F),
    RAW      ("raw",       () -> Items.f_42418_,  0x8A7A70, 1F, 0F, null, 0F),
    /**
     * REFINED is the only property with a non-zero default stamina bonus (4).
     */
    REFINED  ("refined",   () -> Items.f_42415_,  0x5BE0D0, 1F, 4F, null, 0F),
    /**
     * HOLY and MAGIC have no default bonuses; their effect comes from SlashFiring.paletteFor
     * mapping them to slash palettes.
     */
    HOLY     ("holy",      () -> Items.f_42686_,  0xFFF3B0, 0F, 0F, null, 0F),
    MAGIC    ("magic",     () -> Items.f_151049_, 0xC77DFF, 0F, 0F, null, 0F),
    // Status-buildup properties.
    FROSTY   ("frosty",    () -> Items.f_42363_, 0x5AB6E6, 0F, 0F, StatusType.FROSTBITE, 4F),
    BLOODY   ("bloody",    () -> Items.f_42588_, 0xB01030, 0F, 0F, StatusType.BLEEDING, 4F),
    POISONOUS("poisonous", () -> Items.f_42029_, 0x59C24A, 0F, 0F, StatusType.POISON, 4F),
    DARK     ("dark",      () -> Items.f_42679_, 0x9A55C9, 0F, 0F, StatusType.DARK, 4F),
    FIERY    ("fiery",     () -> Items.f_42593_, 0xFF7A1A, 0F, 0F, StatusType.FIRE, 4F),
    /**
     * OCCULT has all-zero defaults and no buildup type.
     */
    OCCULT   ("occult",    () -> Items.f_42583_, 0x8A9A5B, 0F, 0F, null, 0F);

    private final String id;
    private final Supplier<Item> reagent;
    private final int color;

    private final float flatWeaponDamage;
    private final float staminaBonus;

    private final StatusType buildupType;
    private final float buildupAmount;

    WeaponProperty(String id, Supplier<Item> reagent,
                   int color, float flatWeaponDamage, float staminaBonus,
                   StatusType buildupType, float buildupAmount) {
        this.id = id;
        this.reagent = reagent;
        this.color = color;

        this.flatWeaponDamage = flatWeaponDamage;
        this.staminaBonus = staminaBonus;

        this.buildupType = buildupType;
        this.buildupAmount = buildupAmount;
    }

    public String id() { return id; }
    /** Config-resolved reagent. */
    public Item reagent() { return com.er.config.ERConfig.propertyReagent(this); }
    public int color() { return color; }

    /**
     * Config-resolved value; defaultFlatWeaponDamage gives the constructor value.
     */
    public float flatWeaponDamage() { return com.er.config.ERConfig.propertyFlatDamage(this); }
    public float staminaBonus() { return com.er.config.ERConfig.propertyStaminaBonus(this); }

    /** null when the property applies no status buildup. */
    public StatusType buildupType() { return buildupType; }
    public float buildupAmount() { return com.er.config.ERConfig.propertyBuildupAmount(this); }

    /** The compiled default. */
    public Item defaultReagent() { return reagent.get(); }
    public float defaultFlatWeaponDamage() { return flatWeaponDamage; }
    public float defaultStaminaBonus() { return staminaBonus; }
    public float defaultBuildupAmount() { return buildupAmount; }

    /**
     * Exact, case-sensitive match through String.equals; an unknown or null id returns null.
     */
    public static WeaponProperty byId(String id) {
        for (WeaponProperty p : values()) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    /** Which property does this reagent select, or null if none. */
    public static WeaponProperty byReagent(Item item) {
        // Compares by identity with the config-resolved reagent, so a config override changes
        // which item selects a property; if two properties resolve to the same item, the
        // earlier-declared one wins.
        for (WeaponProperty p : values()) {
            if (p.reagent() == item) return p;
        }
        return null;
    }
}
