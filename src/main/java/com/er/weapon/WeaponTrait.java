/*
 * Defines three weapon traits, each carrying a display id and colour, a flat weapon-damage delta,
 * a stamina delta, and an optional status buildup type with its amount. The stamina and buildup
 * getters read through ERConfig, while the default getters return the values written here. The
 * hurt handler applies buildupType with buildupAmount on each hit whose held item maps to a trait
 * with a non-null type.
 */
package com.er.weapon;

import com.er.config.ERConfig;
import com.er.status.StatusType;

public enum WeaponTrait {
    /**
     * CUTTING is the only constant with a buildup type: it applies bleeding, with a default amount
     * of 2.0 per hit.
     */
    CUTTING("cutting", 0xE8D8A0, -1.0f, 0.0f, StatusType.BLEEDING, 2.0f),
    /**
     * A null buildup type with 0.0 makes the hurt handler skip status buildup and the hit burst
     * for HEAVY and LIGHT.
     */
    HEAVY("heavy", 0xD8A88A, 1.0f, -4.0f, null, 0.0f),
    LIGHT("light", 0xBFD8E8, -1.0f, 4.0f, null, 0.0f);

    private final String id;
    private final int color;
    /** Flat weapon-damage delta. */
    private final float flatWeaponDamage;
    /** Default stamina delta. */
    private final float staminaBonus;
    /** Elemental status buildup applied on hit, or null. */
    private final StatusType buildupType;
    private final float buildupAmount;

    WeaponTrait(String id, int color, float flatWeaponDamage, float staminaBonus,
                StatusType buildupType, float buildupAmount) {
        this.id = id;
        this.color = color;
        this.flatWeaponDamage = flatWeaponDamage;
        this.staminaBonus = staminaBonus;
        this.buildupType = buildupType;
        this.buildupAmount = buildupAmount;
    }

    public String id() { return id; }
    public int color() { return color; }

    public float flatWeaponDamage() { return flatWeaponDamage; }
    /** Stamina delta — config-overridable. */
    public float staminaBonus() { return ERConfig.traitStaminaBonus(this); }
    public StatusType buildupType() { return buildupType; }
    /** Buildup amount — config-overridable. */
    public float buildupAmount() { return ERConfig.traitBuildupAmount(this); }

    /** Code defaults, before config overrides. */
    public float defaultStaminaBonus() { return staminaBonus; }
    public float defaultBuildupAmount() { return buildupAmount; }
}
