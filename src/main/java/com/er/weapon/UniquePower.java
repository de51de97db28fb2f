package com.er.weapon;

import com.er.entity.SlashPalette;
import com.er.status.StatusType;

/**
 * The unique powers of legendary weapons. Each carries default bonuses
 * (flat damage, poise, stamina, status buildup) and an optional slash
 * palette; the config can override the bonuses.
 */
public enum UniquePower {
    /**
     * Arguments are id, tint, flat damage, poise, status type, buildup amount and slash palette.
     * Stamina is 0 in this form.
     */
    SOLITUDE("solitude", 0xBFC7D6,
            3.0F, 0F, null, 0F, null), // +3 flat damage

    CRUCIBLE("crucible", 0xD8B070,
            1.0F, 20.0F, null, 0F, null), // +1 flat damage, +20 poise bonus

    DARK_MOON("dark_moon", 0xA8D6FF,
            0F, 0F, StatusType.FROSTBITE, 2F, SlashPalette.MOONLIGHT), // frostbite buildup, moonlight slash

    GOLDEN_ORDER("golden_order", 0xFFD66E,
            1.0F, 0F, null, 0F, SlashPalette.HOLY), // +1 flat damage, holy slash

    BLASPHEMOUS("blasphemous", 0xD9963C,
            0F, 0F, StatusType.FIRE, 2F, null), // fire buildup

    COLOSSUS("colossus", 0xE2E8EC,
            1.0F, 0F, null, 0F, null), // +1 flat damage

    /**
     * The extra 4F before the status type selects the eight-argument constructor, so it is the
     * stamina bonus.
     */
    MOONKNIGHT("moonknight", 0xC5DCF5,
            0F, 0F, 4F, null, 0F, null); // +4 stamina

    private final String id;
    private final int color;
    private final float flatWeaponDamage;
    /** Poise bonus. */
    private final float poiseBonus;
    /** Stamina bonus. */
    private final float staminaBonus;

    private final StatusType buildupType;
    private final float buildupAmount;
    private final SlashPalette projectile;

    /**
     * Seven-argument form for powers without a stamina bonus.
     */
    UniquePower(String id, int color, float flatWeaponDamage, float poiseBonus,
                StatusType buildupType, float buildupAmount, SlashPalette projectile) {
        this(id, color, flatWeaponDamage, poiseBonus,
                0F, buildupType, buildupAmount, projectile);
    }

    UniquePower(String id, int color, float flatWeaponDamage, float poiseBonus,
                float staminaBonus, StatusType buildupType, float buildupAmount, SlashPalette projectile) {
        this.id = id;
        this.color = color;
        this.flatWeaponDamage = flatWeaponDamage;
        this.poiseBonus = poiseBonus;
        this.staminaBonus = staminaBonus;

        this.buildupType = buildupType;
        this.buildupAmount = buildupAmount;
        this.projectile = projectile;
    }

    public String id() { return id; }
    public int color() { return color; }

    /**
     * These read the config on each call; the fields hold only the compiled defaults.
     */
    public float flatWeaponDamage() { return com.er.config.ERConfig.powerFlatDamage(this); }
    public float poiseBonus() { return com.er.config.ERConfig.powerPoiseBonus(this); }
    public float staminaBonus() { return com.er.config.ERConfig.powerStaminaBonus(this); }

    /**
     * Status type and palette are fixed per power. Only the amounts come from the config.
     */
    public StatusType buildupType() { return buildupType; }
    public float buildupAmount() { return com.er.config.ERConfig.powerBuildupAmount(this); }

    /**
     * null means this legendary fires no slash.
     */
    public SlashPalette projectile() { return projectile; }

    /** The compiled default (the config-resolved getters above may override it). */
    public float defaultFlatWeaponDamage() { return flatWeaponDamage; }
    public float defaultPoiseBonus() { return poiseBonus; }
    public float defaultStaminaBonus() { return staminaBonus; }
    public float defaultBuildupAmount() { return buildupAmount; }
}
