package com.er.config;

import com.er.ERAnimations;
import com.er.registry.ERItems;
import com.er.status.StatusType;
import com.er.weapon.UniquePower;
import com.er.weapon.WeaponProperty;
import com.er.weapon.WeaponTrait;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every gameplay number the mod has, as one Forge config spec.
 *
 * <p>Every accessor keeps the exact literal it replaced and substitutes it
 * while the spec is unloaded, so a read before the config system is up
 * changes nothing.
 *
 * <p><b>What is deliberately NOT here.</b> Weapon attack <i>speed</i> is not
 * configurable: the animations are paced against it.
 */
public final class ERConfig {
    public static final ForgeConfigSpec SPEC;

    private ERConfig() {}

    private static boolean loaded() { return SPEC.isLoaded(); }

    // ==================================================================
    // WEAPONS. Default tooltip damage per weapon id. Reforged variants
    // (claymore_fiery, ...) resolve to their base weapon through
    // ERItems.baseOf, so they need no entries of their own.
    // ==================================================================

    private static final Map<String, Double> WEAPON_DEFAULTS = new LinkedHashMap<>();
    private static final Map<String, ForgeConfigSpec.DoubleValue> WEAPON_DAMAGE = new LinkedHashMap<>();

    private static void w(String id, double tooltipDamage) { WEAPON_DEFAULTS.put(id, tooltipDamage); }

    // ==================================================================
    // PROPERTIES
    // ==================================================================

    private static final Map<WeaponProperty, ForgeConfigSpec.DoubleValue> PROP_DAMAGE = new EnumMap<>(WeaponProperty.class);
    private static final Map<WeaponProperty, ForgeConfigSpec.DoubleValue> PROP_STAMINA = new EnumMap<>(WeaponProperty.class);
    private static final Map<WeaponProperty, ForgeConfigSpec.DoubleValue> PROP_BUILDUP = new EnumMap<>(WeaponProperty.class);
    private static final Map<WeaponProperty, ForgeConfigSpec.ConfigValue<String>> PROP_REAGENT = new EnumMap<>(WeaponProperty.class);
    private static ForgeConfigSpec.DoubleValue STRENGTH_SECONDS;
    private static ForgeConfigSpec.DoubleValue OCCULT_BANK_FRACTION;
    private static ForgeConfigSpec.DoubleValue OCCULT_RESTORE_FRACTION;
    private static ForgeConfigSpec.DoubleValue OCCULT_RESTORE_FRACTION_HEAVY;

    // ==================================================================
    // TRAITS
    // ==================================================================

    private static final Map<WeaponTrait, ForgeConfigSpec.DoubleValue> TRAIT_STAMINA = new EnumMap<>(WeaponTrait.class);
    private static final Map<WeaponTrait, ForgeConfigSpec.DoubleValue> TRAIT_BUILDUP = new EnumMap<>(WeaponTrait.class);

    // ==================================================================
    // UNIQUE POWERS
    // ==================================================================

    private static final Map<UniquePower, ForgeConfigSpec.DoubleValue> POWER_DAMAGE = new EnumMap<>(UniquePower.class);
    private static final Map<UniquePower, ForgeConfigSpec.DoubleValue> POWER_POISE = new EnumMap<>(UniquePower.class);
    private static final Map<UniquePower, ForgeConfigSpec.DoubleValue> POWER_STAMINA = new EnumMap<>(UniquePower.class);
    private static final Map<UniquePower, ForgeConfigSpec.DoubleValue> POWER_BUILDUP = new EnumMap<>(UniquePower.class);

    // ==================================================================
    // STATUS
    // ==================================================================

    private static ForgeConfigSpec.IntValue BUILDUP_THRESHOLD;
    private static ForgeConfigSpec.DoubleValue DECAY_INTERVAL_SECONDS;
    private static final Map<StatusType, ForgeConfigSpec.DoubleValue> IMMUNITY_SECONDS = new EnumMap<>(StatusType.class);

    private static ForgeConfigSpec.DoubleValue BLEED_PCT, BLEED_FLAT, BLEED_WOUND_SECONDS;
    private static ForgeConfigSpec.DoubleValue FROST_PCT, FROST_FLAT, FROST_VULNERABLE_SECONDS;
    private static ForgeConfigSpec.IntValue POISON_LEVEL;
    private static ForgeConfigSpec.DoubleValue POISON_SECONDS, POISON_WEAKNESS_SECONDS;
    private static ForgeConfigSpec.DoubleValue FIRE_BURN_SECONDS;
    private static ForgeConfigSpec.IntValue DARK_WITHER_LEVEL;
    private static ForgeConfigSpec.DoubleValue DARK_WITHER_SECONDS, DARK_CURSED_SECONDS;

    // ==================================================================
    // JUMP ARC -- the three-phase jump (third person only; first person keeps
    // vanilla's jump).
    // ==================================================================

    private static ForgeConfigSpec.BooleanValue JUMP_ENABLED;
    private static ForgeConfigSpec.DoubleValue JUMP_PEAK;
    private static ForgeConfigSpec.DoubleValue JUMP_WINDUP;
    private static ForgeConfigSpec.DoubleValue JUMP_RISE;
    private static ForgeConfigSpec.DoubleValue JUMP_HANG;
    // Which version of the SHIPPED tuning this file carries. Files stamped with
    // an older number get the jump keys above overwritten with the current
    // defaults on load; files stamped current are left untouched, so a player's
    // own edits stick.
    private static ForgeConfigSpec.IntValue JUMP_DEFAULTS_STAMP;

    private static final int JUMP_DEFAULTS_VERSION = 1;
    private static final double JUMP_PEAK_DEFAULT = 1.35;
    private static final double JUMP_WINDUP_DEFAULT = 0.10;
    private static final double JUMP_RISE_DEFAULT = 0.30;
    private static final double JUMP_HANG_DEFAULT = 0.10;

    // ==================================================================
    // INPUT -- the Epic Fight input buffer. Epic Fight's retry window is
    // 8 ticks, and some chain windows here open later than that.
    // ==================================================================

    private static ForgeConfigSpec.IntValue INPUT_BUFFER_TICKS;
    private static ForgeConfigSpec.BooleanValue HEAVY_FALLS_BACK_TO_LIGHT;

    static {
        // ---- weapons ----
        w("lordsworns_greatsword", 10); w("knights_greatsword", 10); w("banished_knights_greatsword", 10);
        w("bastard_sword", 9); w("claymore", 10); w("executioners_greatsword", 11);
        w("flamberge", 9); w("forked_greatsword", 9); w("gargoyles_greatsword", 11);
        w("dark_moon_greatsword", 11); w("golden_order_greatsword", 11); w("greatsword_of_solitude", 11);
        w("ordoviss_greatsword", 11); w("blasphemous_blade", 11); w("greatsword_of_serpent_hunting", 9); w("moonknight_greatsword", 9);
        w("uchigatana", 7); w("broadsword", 9); w("long_sword", 8); w("lothric_knight_sword", 7);

        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("Per-weapon attack damage AS SHOWN ON THE TOOLTIP (the player's +1 fist is already",
                  "counted, so what you type here is what you see in game on a property-less weapon;",
                  "a property's flat_damage still adds on top - e.g. the plain katana's SIMPLE +2).",
                  "Reforged skins (claymore_fiery etc.) follow their base weapon's entry.",
                  "Attack SPEED is deliberately not configurable: animations are paced against it.")
          .push("weapons");
        for (var e : WEAPON_DEFAULTS.entrySet()) {
            WEAPON_DAMAGE.put(e.getKey(), b.defineInRange(e.getKey(), e.getValue(), 1.0, 1025.0));
        }
        b.pop();

        b.comment("Reforgeable weapon properties (smithing table).",
                  "buildup_amount only matters for properties that build a status (frosty/bloody/poisonous/dark/fiery).",
                  "reagent is the item that reforges this property onto a weapon (smithing-table addition slot).")
          .push("properties");
        for (WeaponProperty p : WeaponProperty.values()) {
            b.push(p.id());
            PROP_DAMAGE.put(p, b.comment("Flat weapon damage this property adds.")
                    .defineInRange("flat_damage", p.defaultFlatWeaponDamage(), 0.0, 1024.0));
            PROP_STAMINA.put(p, b.comment("Max-stamina bonus this property adds.")
                    .defineInRange("stamina_bonus", p.defaultStaminaBonus(), 0.0, 1024.0));
            PROP_BUILDUP.put(p, b.comment("Status buildup per hit (2x on heavy attacks).")
                    .defineInRange("buildup_amount", p.defaultBuildupAmount(), 0.0, 1024.0));
            PROP_REAGENT.put(p, b.comment("Item id of the smithing reagent for this property.")
                    .define("reagent", ForgeRegistries.ITEMS.getKey(p.defaultReagent()).toString(),
                            v -> v instanceof String s && ResourceLocation.m_135820_(s) != null));
            b.pop();
        }
        STRENGTH_SECONDS = b.comment("Seconds of Strength I that Sharp (on dodge) and Raw (on taking damage) grant.")
                .defineInRange("strength_seconds", 1.5, 0.0, 3600.0);
        OCCULT_BANK_FRACTION = b.comment("Occult: fraction of damage taken that is banked as restorable health.")
                .defineInRange("occult_bank_fraction", 0.5, 0.0, 1.0);
        OCCULT_RESTORE_FRACTION = b.comment("Occult: fraction of the bank restored per normal hit.")
                .defineInRange("occult_restore_fraction", 0.1, 0.0, 1.0);
        OCCULT_RESTORE_FRACTION_HEAVY = b.comment("Occult: fraction of the bank restored per heavy hit.")
                .defineInRange("occult_restore_fraction_heavy", 0.2, 0.0, 1.0);
        b.pop();

        // ---- traits ----
        b.comment("Inherent weapon traits (Cutting / Heavy).",
                  "A trait's DAMAGE is part of the weapon's base damage in [weapons]; only its other effects are here.")
          .push("traits");
        for (WeaponTrait t : WeaponTrait.values()) {
            b.push(t.id());
            TRAIT_STAMINA.put(t, b.comment("Max-stamina bonus (negative = penalty).")
                    .defineInRange("stamina_bonus", t.defaultStaminaBonus(), -1024.0, 1024.0));
            TRAIT_BUILDUP.put(t, b.comment("Status buildup per hit (Cutting's innate bleed).")
                    .defineInRange("buildup_amount", t.defaultBuildupAmount(), 0.0, 1024.0));
            b.pop();
        }
        b.pop();

        // ---- unique powers ----
        b.comment("Legendary weapon powers.").push("unique_powers");
        for (UniquePower p : UniquePower.values()) {
            b.push(p.id());
            POWER_DAMAGE.put(p, b.defineInRange("flat_damage", p.defaultFlatWeaponDamage(), 0.0, 1024.0));
            POWER_POISE.put(p, b.defineInRange("poise_bonus", p.defaultPoiseBonus(), 0.0, 1024.0));
            POWER_STAMINA.put(p, b.defineInRange("stamina_bonus", p.defaultStaminaBonus(), 0.0, 1024.0));
            POWER_BUILDUP.put(p, b.defineInRange("buildup_amount", p.defaultBuildupAmount(), 0.0, 1024.0));
            b.pop();
        }
        b.pop();

        // ---- status ----
        b.comment("Status effects: buildup engine + what each proc does.").push("status");
        BUILDUP_THRESHOLD = b.comment("Stacks of buildup at which a status procs.")
                .defineInRange("buildup_threshold", 20, 1, 1000);
        DECAY_INTERVAL_SECONDS = b.comment("Seconds per -1 stack of decay.")
                .defineInRange("decay_interval_seconds", 2.0, 0.05, 3600.0);
        for (StatusType t : StatusType.values()) {
            IMMUNITY_SECONDS.put(t, b.comment("Seconds of immunity to " + t.name() + " buildup after it procs.")
                    .defineInRange(t.name().toLowerCase(java.util.Locale.ROOT) + "_immunity_seconds",
                            t.defaultImmunityTicks() / 20.0, 0.0, 3600.0));
        }

        b.push("bleeding");
        BLEED_PCT = b.comment("Proc damage: percent of the target's max health.").defineInRange("percent_max_health", 5.0, 0.0, 100.0);
        BLEED_FLAT = b.comment("Proc damage: flat amount added on top.").defineInRange("flat_damage", 12.0, 0.0, 1024.0);
        BLEED_WOUND_SECONDS = b.comment("Seconds of Bleeding Wound (-50% healing).").defineInRange("wound_seconds", 5.0, 0.0, 3600.0);
        b.pop();

        b.push("frostbite");
        FROST_PCT = b.defineInRange("percent_max_health", 5.0, 0.0, 100.0);
        FROST_FLAT = b.defineInRange("flat_damage", 12.0, 0.0, 1024.0);
        FROST_VULNERABLE_SECONDS = b.comment("Seconds of Frostbite's +15% damage taken.").defineInRange("vulnerable_seconds", 15.0, 0.0, 3600.0);
        b.pop();

        b.push("poison");
        POISON_LEVEL = b.comment("Poison effect level (2 = Poison II).").defineInRange("poison_level", 2, 1, 10);
        POISON_SECONDS = b.defineInRange("poison_seconds", 15.0, 0.0, 3600.0);
        POISON_WEAKNESS_SECONDS = b.defineInRange("weakness_seconds", 5.0, 0.0, 3600.0);
        b.pop();

        b.push("fire");
        FIRE_BURN_SECONDS = b.comment("Seconds of Burning (also sets the target on fire this long).").defineInRange("burn_seconds", 8.0, 0.0, 3600.0);
        b.pop();

        b.push("dark");
        DARK_WITHER_LEVEL = b.comment("Wither effect level (2 = Wither II).").defineInRange("wither_level", 2, 1, 10);
        DARK_WITHER_SECONDS = b.defineInRange("wither_seconds", 5.0, 0.0, 3600.0);
        DARK_CURSED_SECONDS = b.comment("Seconds of Dark's hidden +30% damage taken.").defineInRange("cursed_seconds", 5.0, 0.0, 3600.0);
        b.pop();
        b.pop();

        // ---- jump ----
        b.comment("The custom JUMP ARC (third person only; first person always uses vanilla's jump).", "",
                  "Shape: press -> windup (still on the ground) -> rise (decelerating, to peak_height)",
                  "       -> hang (float at the top) -> fall.",
                  "The fall is REAL free fall: only gravity's strength is ours, velocity is never",
                  "overwritten, so a double jump / launch pad / knockback still works mid-air.",
                  "fall_seconds sets that gravity by solving for how long peak -> ground should take;",
                  "BIGGER = floatier. For reference vanilla's own fall from this height is ~0.31s, so",
                  "0.35 is already slightly floaty and 0.25 would be heavier than vanilla.", "",
                  "DEFAULTS BELOW ARE THE CURRENT TUNED BUILD. When an update ships a newer",
                  "tuning, these values are refreshed to it AUTOMATICALLY on first load (see",
                  "defaults_version); edits you make afterwards stick until the next retune.",
                  "Set enabled=false to fall back to vanilla's jump entirely, for A/B comparison.")
          .push("jump");
        JUMP_ENABLED = b.comment("false = no custom arc at all; vanilla impulse + vanilla gravity.")
                .define("enabled", true);
        JUMP_PEAK = b.comment("Peak height above the ground, in blocks. Vanilla is 1.25.")
                .defineInRange("peak_height", JUMP_PEAK_DEFAULT, 0.1, 10.0);
        JUMP_WINDUP = b.comment("Seconds crouched on the ground after the press, before leaving it.",
                        "This is the 'weight' of the jump. 0 = instant liftoff like vanilla.")
                .defineInRange("windup_seconds", JUMP_WINDUP_DEFAULT, 0.0, 1.0);
        JUMP_RISE = b.comment("Seconds to climb from the ground to the peak. Vanilla's is ~0.30.")
                .defineInRange("rise_seconds", JUMP_RISE_DEFAULT, 0.05, 3.0);
        JUMP_HANG = b.comment("Seconds floating at the peak before the fall starts.",
                        "The DESCENT itself is not configurable: once the hang ends the player is",
                        "released into vanilla's own gravity - a real free fall. (fall_seconds is",
                        "gone; it drove a solved, floatier gravity that has been removed.)")
                .defineInRange("hang_seconds", JUMP_HANG_DEFAULT, 0.0, 2.0);
        JUMP_DEFAULTS_STAMP = b.comment("Internal - which tuned-defaults revision this file carries.",
                        "When the mod ships a newer jump tuning, a file stamped older has the five",
                        "values above replaced with the new defaults on load. Do not edit; deleting",
                        "it just re-applies the current tuning once.")
                .defineInRange("defaults_version", 0, 0, Integer.MAX_VALUE);
        b.pop();

        // ---- input buffering ----
        b.comment("Input buffering. Epic Fight already drops a click that arrives before the current",
                  "swing opens its chain window: it retries the press for a few ticks and then",
                  "forgets it. That retry window is 8 ticks (0.4s) in Epic Fight, which is shorter",
                  "than some of this mod's chain windows -- a greatsword auto4 does not accept the",
                  "next hit until 0.65s after impact, so a click made ON the hit is silently eaten.",
                  "This section lengthens the window. It applies to EVERY buffered input, not just",
                  "attacks: light attack, hold-to-heavy, dodge and guard all share one slot, and the",
                  "LAST press wins - press attack then dodge and you dodge.")
          .push("input");
        INPUT_BUFFER_TICKS = b.comment("Ticks a pressed input is remembered for while it cannot yet be",
                        "performed. 20 = 1 second. Epic Fight's own value is 8 (0.4s); 14 (0.7s)",
                        "is one tick clear of the widest gap in this mod - the greatsword auto4.",
                        "0 restores Epic Fight's behaviour exactly.",
                        "Too high and a click you have given up on still fires much later.")
                .defineInRange("buffer_ticks", 14, 0, 40);
        HEAVY_FALLS_BACK_TO_LIGHT = b.comment("When the attack key also triggers the heavy (hold left mouse),",
                        "a press held past Epic Fight's long_press_count becomes a HEAVY and the light",
                        "attack is thrown away -- so if the heavy then can't run (no stamina, most often)",
                        "the press does nothing at all. true = salvage it as the light attack instead,",
                        "but only once the key is released and only if a light attack is legal right",
                        "then, so it can never surface as a phantom swing later.")
                .define("heavy_falls_back_to_light", true);
        b.pop();

        SPEC = b.build();
    }

    // ==================================================================
    // JUMP TUNING MIGRATION
    // ==================================================================

    /**
     * On load or reload of this spec, a file stamped with an older tuning
     * revision gets the jump keys reset to the current defaults and is
     * restamped as current. Only the jump keys are touched.
     */
    public static void onModConfig(ModConfigEvent event) {
        if (event.getConfig().getSpec() != SPEC || event instanceof ModConfigEvent.Unloading) {
            return;
        }
        // Already at the current revision: leave the player's values alone.
        if (JUMP_DEFAULTS_STAMP.get() >= JUMP_DEFAULTS_VERSION) {
            return;
        }
        JUMP_ENABLED.set(true);
        JUMP_PEAK.set(JUMP_PEAK_DEFAULT);
        JUMP_WINDUP.set(JUMP_WINDUP_DEFAULT);
        JUMP_RISE.set(JUMP_RISE_DEFAULT);
        JUMP_HANG.set(JUMP_HANG_DEFAULT);
        JUMP_DEFAULTS_STAMP.set(JUMP_DEFAULTS_VERSION);
        ERAnimations.LOGGER.info("[ER] jump config refreshed to tuned defaults (revision {})", JUMP_DEFAULTS_VERSION);
    }

    // ==================================================================
    // ACCESSORS -- each returns the literal it replaced when the spec is not
    // loaded, so an early read changes nothing.
    // ==================================================================

    /** Attack-damage attribute value for the item: the configured tooltip damage minus the +1 fist. */
    public static double weaponAttackDamage(Item item, double fallback) {
        Item base = ERItems.baseOf(item);
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(base != null ? base : item);
        if (id == null) return fallback;
        ForgeConfigSpec.DoubleValue v = WEAPON_DAMAGE.get(id.m_135815_());
        if (v == null || !loaded()) return fallback;
        // Tooltip damage = EF's +1 fist + the attribute we install.
        return Math.max(0.0, v.get() - 1.0);
    }

    public static Multimap<Attribute, AttributeModifier> withConfiguredDamage(
            Item item, UUID baseDamageUuid, Multimap<Attribute, AttributeModifier> base) {
        if (!loaded()) return base;
        AttributeModifier current = null;
        for (AttributeModifier m : base.get(Attributes.f_22281_)) {
            if (m.m_22209_().equals(baseDamageUuid)) { current = m; break; }
        }
        if (current == null) return base;
        double configured = weaponAttackDamage(item, current.m_22218_());
        if (configured == current.m_22218_()) return base;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> out = ImmutableMultimap.builder();
        for (var e : base.entries()) {
            if (!e.getValue().m_22209_().equals(baseDamageUuid)) out.put(e.getKey(), e.getValue());
        }
        out.put(Attributes.f_22281_, new AttributeModifier(baseDamageUuid, "Weapon modifier", configured,
                AttributeModifier.Operation.ADDITION));
        return out.build();
    }

    public static float propertyFlatDamage(WeaponProperty p) {
        return loaded() ? PROP_DAMAGE.get(p).get().floatValue() : p.defaultFlatWeaponDamage();
    }
    public static float propertyStaminaBonus(WeaponProperty p) {
        return loaded() ? PROP_STAMINA.get(p).get().floatValue() : p.defaultStaminaBonus();
    }
    public static float propertyBuildupAmount(WeaponProperty p) {
        return loaded() ? PROP_BUILDUP.get(p).get().floatValue() : p.defaultBuildupAmount();
    }

    /** A reagent that no longer resolves degrades to the default item rather
     *  than breaking every smithing-table recipe that mentions it. */
    public static Item propertyReagent(WeaponProperty p) {
        if (!loaded()) return p.defaultReagent();
        ResourceLocation id = ResourceLocation.m_135820_(PROP_REAGENT.get(p).get());
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        return item == null || item == Items.f_41852_ ? p.defaultReagent() : item;
    }

    public static int strengthTicks() {
        return loaded() ? (int) Math.round(STRENGTH_SECONDS.get() * 20.0) : 30;
    }

    public static double occultBankFraction() {
        return loaded() ? OCCULT_BANK_FRACTION.get() : 0.5;
    }
    public static double occultRestoreFraction(boolean heavy) {
        if (!loaded()) return heavy ? 0.2 : 0.1;
        return heavy ? OCCULT_RESTORE_FRACTION_HEAVY.get() : OCCULT_RESTORE_FRACTION.get();
    }

    public static float traitStaminaBonus(WeaponTrait t) {
        return loaded() ? TRAIT_STAMINA.get(t).get().floatValue() : t.defaultStaminaBonus();
    }
    public static float traitBuildupAmount(WeaponTrait t) {
        return loaded() ? TRAIT_BUILDUP.get(t).get().floatValue() : t.defaultBuildupAmount();
    }

    public static float powerFlatDamage(UniquePower p) {
        return loaded() ? POWER_DAMAGE.get(p).get().floatValue() : p.defaultFlatWeaponDamage();
    }
    public static float powerPoiseBonus(UniquePower p) {
        return loaded() ? POWER_POISE.get(p).get().floatValue() : p.defaultPoiseBonus();
    }
    public static float powerStaminaBonus(UniquePower p) {
        return loaded() ? POWER_STAMINA.get(p).get().floatValue() : p.defaultStaminaBonus();
    }
    public static float powerBuildupAmount(UniquePower p) {
        return loaded() ? POWER_BUILDUP.get(p).get().floatValue() : p.defaultBuildupAmount();
    }

    public static int buildupThreshold() {
        return loaded() ? BUILDUP_THRESHOLD.get() : 20;
    }
    public static int decayIntervalTicks() {
        return loaded() ? (int) Math.max(1, Math.round(DECAY_INTERVAL_SECONDS.get() * 20.0)) : 40;
    }
    public static int immunityTicks(StatusType t) {
        return loaded() ? (int) Math.round(IMMUNITY_SECONDS.get(t).get() * 20.0) : t.defaultImmunityTicks();
    }

    public static float bleedPctMax() { return loaded() ? (float) (BLEED_PCT.get() / 100.0) : 0.05F; }
    public static float bleedFlat() { return loaded() ? BLEED_FLAT.get().floatValue() : 12F; }
    public static int bleedWoundTicks() { return loaded() ? (int) Math.round(BLEED_WOUND_SECONDS.get() * 20.0) : 100; }

    public static float frostPctMax() { return loaded() ? (float) (FROST_PCT.get() / 100.0) : 0.05F; }
    public static float frostFlat() { return loaded() ? FROST_FLAT.get().floatValue() : 12F; }
    public static int frostVulnerableTicks() { return loaded() ? (int) Math.round(FROST_VULNERABLE_SECONDS.get() * 20.0) : 300; }

    public static int poisonAmplifier() { return loaded() ? POISON_LEVEL.get() - 1 : 1; }
    public static int poisonTicks() { return loaded() ? (int) Math.round(POISON_SECONDS.get() * 20.0) : 300; }
    public static int poisonWeaknessTicks() { return loaded() ? (int) Math.round(POISON_WEAKNESS_SECONDS.get() * 20.0) : 100; }

    public static int fireBurnTicks() { return loaded() ? (int) Math.round(FIRE_BURN_SECONDS.get() * 20.0) : 160; }
    public static int fireBurnSeconds() { return loaded() ? (int) Math.round(FIRE_BURN_SECONDS.get()) : 8; }

    public static int darkWitherAmplifier() { return loaded() ? DARK_WITHER_LEVEL.get() - 1 : 1; }
    public static int darkWitherTicks() { return loaded() ? (int) Math.round(DARK_WITHER_SECONDS.get() * 20.0) : 100; }
    public static int darkCursedTicks() { return loaded() ? (int) Math.round(DARK_CURSED_SECONDS.get() * 20.0) : 100; }

    public static boolean jumpArcEnabled() { return !loaded() || JUMP_ENABLED.get(); }
    public static float jumpPeak() { return loaded() ? JUMP_PEAK.get().floatValue() : (float) JUMP_PEAK_DEFAULT; }
    public static float jumpWindupSeconds() { return loaded() ? JUMP_WINDUP.get().floatValue() : (float) JUMP_WINDUP_DEFAULT; }
    public static float jumpRiseSeconds() { return loaded() ? JUMP_RISE.get().floatValue() : (float) JUMP_RISE_DEFAULT; }
    public static float jumpHangSeconds() { return loaded() ? JUMP_HANG.get().floatValue() : (float) JUMP_HANG_DEFAULT; }

    /** true = a heavy press that never RAN falls back to the light attack once the key is up. */
    public static boolean heavyFallsBackToLight() {
        return !loaded() || HEAVY_FALLS_BACK_TO_LIGHT.get();
    }

    /** The tick budget to hand to Epic Fight's input buffer. {@code efDefault}
     *  means "leave its behaviour alone", which is what an unloaded spec or a
     *  configured 0 returns. */
    public static int inputBufferTicks(int efDefault) {
        if (!loaded()) return efDefault;
        int t = INPUT_BUFFER_TICKS.get();
        return t <= 0 ? efDefault : t;
    }
}
