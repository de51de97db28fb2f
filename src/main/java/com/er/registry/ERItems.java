/*
 * Declares the mod's weapon items on a Forge deferred item register and builds lookup tables that
 * link base weapons to their skinned variants, one skin per property. Class initialization does
 * all the work. Static fields run in text order, so the helper methods queue each base weapon
 * first. The static block then queues every skin, recording base to property to skin in SKINNED
 * and adding each skin to SKINNED_WEAPONS. No item is built at that point: each registration holds
 * a supplier that the registry calls later, after register has attached ITEMS to the mod bus.
 * findSkin and baseOf walk SKINNED in opposite directions and resolve RegistryObjects, so they
 * work only once the items exist.
 */
package com.er.registry;

import com.er.item.KatanaItem;
import com.er.item.LegendaryGreatswordItem;
import com.er.item.PropertyGreatswordItem;
import com.er.item.SkinnedGreatswordItem;
import com.er.item.SkinnedKatanaItem;
import com.er.weapon.UniquePower;
import com.er.weapon.WeaponProperty;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Item registry for the mod's weapons and their skinned variants.
 */
public class ERItems {

    /**
     * Every item in this class is queued here under the "er_animations" namespace. Ids must be
     * unique, because DeferredRegister rejects a second registration of the same name with an
     * IllegalArgumentException.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "er_animations");

    /**
     * The ForgeTier arguments are, in order: level, durability, mining speed, attack damage bonus,
     * enchantability, a block tag and a repair ingredient supplier. Greatswords get 4096 uses and
     * a 9.0 damage bonus. Common, legendary and skinned greatswords all share this tier.
     */
    public static final Tier GREATSWORD_TIER = new ForgeTier(4, 4096, 9.0F, 9.0F, 15,
            BlockTags.f_144284_, () -> Ingredient.m_43929_(new ItemLike[]{Items.f_42418_}));

    /**
     * Matches GREATSWORD_TIER in level, speed, enchantability, tag and repair item, but has 3072
     * uses and a 7.0 damage bonus. The uchigatana, the straight swords and all of their skins use
     * it.
     */
    public static final Tier KATANA_TIER = new ForgeTier(4, 3072, 9.0F, 7.0F, 15,
            BlockTags.f_144284_, () -> Ingredient.m_43929_(new ItemLike[]{Items.f_42418_}));

    /**
     * Holds each base weapon made by common, legendary, katana or sword, in declaration order.
     * Skins go to SKINNED_WEAPONS instead, and the spectral item is in neither list. This
     * declaration, like TRAIT_DAMAGE's below it, must come before the first helper call. Static
     * initializers run top to bottom, so a helper would otherwise reach a still-null collection.
     */
    public static final List<RegistryObject<Item>> ALL_WEAPONS = new ArrayList<>();
    /** Each common greatsword's trait damage, so its skins deal what it deals. */
    private static final Map<RegistryObject<Item>, Integer> TRAIT_DAMAGE = new HashMap<>();

    /**
     * Shorthand for a trait damage of 0, so common("x") and common("x", 0) build identical
     * weapons.
     */
    private static RegistryObject<Item> common(String name) { return common(name, 0); }
    private static RegistryObject<Item> common(String name, int traitDamage) {
        // The supplier captures traitDamage, so the PropertyGreatswordItem is only constructed
        // when the registry calls it, not here.
        RegistryObject<Item> obj = ITEMS.register(name,
                () -> new PropertyGreatswordItem(GREATSWORD_TIER, traitDamage, -3.0F,
                        new Item.Properties()));
        ALL_WEAPONS.add(obj);
        // Only common() fills this map, so skin() must be given a base made here. Its supplier
        // unboxes the looked-up value to int, and a base absent from this map yields null.
        TRAIT_DAMAGE.put(obj, traitDamage);
        // Callers keep the returned RegistryObject as a public field, and the static block later
        // passes that same object to skin() as both map key and TRAIT_DAMAGE key.
        return obj;
    }

    /**
     * Legendary greatswords default to trait damage 1, while common ones default to 0.
     */
    private static RegistryObject<Item> legendary(String name, UniquePower power) { return legendary(name, power, 1); }

    /**
     * Each carries a UniquePower and joins ALL_WEAPONS but not TRAIT_DAMAGE. The static block
     * gives none of them skins, so findSkin returns null for them.
     */
    private static RegistryObject<Item> legendary(String name, UniquePower power, int traitDamage) {
        RegistryObject<Item> obj = ITEMS.register(name,
                () -> new LegendaryGreatswordItem(GREATSWORD_TIER, traitDamage, -3.0F,
                        new Item.Properties(), power));
        // Note the asymmetry with common(): there is no TRAIT_DAMAGE entry here, which is why
        // these bases cannot be skinned with skin().
        ALL_WEAPONS.add(obj);
        return obj;
    }

    /**
     * The nine common greatswords below are exactly the bases the static block skins with skin().
     * Their trait damage ranges from -1 to 1. For example, bastard_sword at -1 passes that same -1
     * to bastard_sword_sharp and every other bastard_sword skin.
     */
    public static final RegistryObject<Item> LORDSWORNS_GREATSWORD = common("lordsworns_greatsword");
    public static final RegistryObject<Item> KNIGHTS_GREATSWORD = common("knights_greatsword");
    public static final RegistryObject<Item> BANISHED_KNIGHTS_GREATSWORD = common("banished_knights_greatsword");
    public static final RegistryObject<Item> BASTARD_SWORD = common("bastard_sword", -1);
    public static final RegistryObject<Item> CLAYMORE = common("claymore", 0);
    public static final RegistryObject<Item> EXECUTIONERS_GREATSWORD = common("executioners_greatsword", 1);
    public static final RegistryObject<Item> FLAMBERGE = common("flamberge", -1);
    public static final RegistryObject<Item> FORKED_GREATSWORD = common("forked_greatsword", -1);
    public static final RegistryObject<Item> GARGOYLES_GREATSWORD = common("gargoyles_greatsword", 1);

    /**
     * The uchigatana uses trait damage -1 and -2.4F, where greatswords pass -3.0F. katanaSkin
     * hardcodes the same -1 instead of reading it, so changing the value here means changing it
     * there too.
     */
    private static RegistryObject<Item> katana(String name) {
        RegistryObject<Item> obj = ITEMS.register(name,
                () -> new KatanaItem(KATANA_TIER, -1, -2.4F, new Item.Properties()));
        // Bases from katana() and sword() share ALL_WEAPONS with the greatswords, so that list
        // mixes both tiers.
        ALL_WEAPONS.add(obj);
        return obj;
    }
    /**
     * The only katana base. Every katanaSkin call attaches its skin under this key.
     */
    public static final RegistryObject<Item> UCHIGATANA = katana("uchigatana");

    // Straight swords share KatanaItem with the Uchigatana, at traitDamage 0.
    private static RegistryObject<Item> sword(String name) {
        RegistryObject<Item> obj = ITEMS.register(name,
                () -> new KatanaItem(KATANA_TIER, 0, -2.4F, new Item.Properties()));
        // Like katana(), this records no trait damage anywhere. swordSkin repeats the literal 0 to
        // keep skins in step with their base.
        ALL_WEAPONS.add(obj);
        return obj;
    }
    /**
     * Each of these three swords gets eleven skins through swordSkin.
     */
    public static final RegistryObject<Item> BROADSWORD = sword("broadsword");
    public static final RegistryObject<Item> LONG_SWORD = sword("long_sword");
    public static final RegistryObject<Item> LOTHRIC_KNIGHT_SWORD = sword("lothric_knight_sword");

    /**
     * Seven legendary greatswords, each with its own UniquePower. Only serpent hunting and
     * moonknight override the default trait damage, both with -1.
     */
    public static final RegistryObject<Item> DARK_MOON_GREATSWORD = legendary("dark_moon_greatsword",
            UniquePower.DARK_MOON);
    public static final RegistryObject<Item> GOLDEN_ORDER_GREATSWORD = legendary("golden_order_greatsword",
            UniquePower.GOLDEN_ORDER);
    public static final RegistryObject<Item> GREATSWORD_OF_SOLITUDE = legendary("greatsword_of_solitude",
            UniquePower.SOLITUDE);
    public static final RegistryObject<Item> ORDOVISS_GREATSWORD = legendary("ordoviss_greatsword",
            UniquePower.CRUCIBLE);
    public static final RegistryObject<Item> BLASPHEMOUS_BLADE = legendary("blasphemous_blade",
            UniquePower.BLASPHEMOUS);
    public static final RegistryObject<Item> GREATSWORD_OF_SERPENT_HUNTING = legendary("greatsword_of_serpent_hunting",
            UniquePower.COLOSSUS, -1);
    public static final RegistryObject<Item> MOONKNIGHT_GREATSWORD = legendary("moonknight_greatsword",
            UniquePower.MOONKNIGHT, -1);

    /**
     * Registered as a plain Item with no tier or trait damage and kept out of ALL_WEAPONS and
     * SKINNED, so neither findSkin nor baseOf ever returns it.
     */
    public static final RegistryObject<Item> MOONKNIGHT_SPECTRAL = ITEMS.register("moonknight_greatsword_spectral",
            () -> new Item(new Item.Properties()));

    // Skinned variants of each base weapon, keyed by property.
    public static final java.util.Map<RegistryObject<Item>,
            java.util.Map<WeaponProperty, RegistryObject<Item>>> SKINNED = new HashMap<>();
    /**
     * A flat list of every skin in static-block order, 143 in all: eleven for the uchigatana,
     * eleven for each of the three straight swords and eleven for each of the nine common
     * greatswords. Like SKINNED, it must be declared before the static block, which runs after it
     * in text order.
     */
    public static final List<RegistryObject<Item>> SKINNED_WEAPONS = new ArrayList<>();

    static {
        // The static block runs after every base field above is assigned, so each base
        // RegistryObject reaching the helpers is already non-null. The uchigatana skins come
        // first.
        katanaSkin(WeaponProperty.SHARP,    "uchigatana_sharp");
        katanaSkin(WeaponProperty.RAW,      "uchigatana_raw");
        katanaSkin(WeaponProperty.REFINED,  "uchigatana_refined");
        katanaSkin(WeaponProperty.FROSTY,   "uchigatana_frosty");
        katanaSkin(WeaponProperty.FIERY,    "uchigatana_fiery");
        katanaSkin(WeaponProperty.BLOODY,   "uchigatana_bloody");
        katanaSkin(WeaponProperty.POISONOUS,"uchigatana_poisonous");
        katanaSkin(WeaponProperty.DARK,     "uchigatana_dark");
        katanaSkin(WeaponProperty.OCCULT,   "uchigatana_occult");
        katanaSkin(WeaponProperty.MAGIC,    "uchigatana_magic");
        katanaSkin(WeaponProperty.HOLY,     "uchigatana_holy");
        // Straight-sword skins. The listing order does not affect lookups, because each skin goes
        // into its base's EnumMap by property. Only the order of SKINNED_WEAPONS follows these
        // lines.
        swordSkin(BROADSWORD, WeaponProperty.FROSTY,     "broadsword_frosty");
        swordSkin(BROADSWORD, WeaponProperty.BLOODY,     "broadsword_bloody");
        swordSkin(BROADSWORD, WeaponProperty.POISONOUS,  "broadsword_poisonous");
        swordSkin(BROADSWORD, WeaponProperty.DARK,       "broadsword_dark");
        swordSkin(BROADSWORD, WeaponProperty.HOLY,       "broadsword_holy");
        swordSkin(LONG_SWORD, WeaponProperty.FROSTY,     "long_sword_frosty");
        swordSkin(LONG_SWORD, WeaponProperty.BLOODY,     "long_sword_bloody");
        swordSkin(LONG_SWORD, WeaponProperty.POISONOUS,  "long_sword_poisonous");
        swordSkin(LONG_SWORD, WeaponProperty.DARK,       "long_sword_dark");
        swordSkin(LONG_SWORD, WeaponProperty.HOLY,       "long_sword_holy");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.FROSTY,     "lothric_knight_sword_frosty");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.BLOODY,     "lothric_knight_sword_bloody");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.POISONOUS,  "lothric_knight_sword_poisonous");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.DARK,       "lothric_knight_sword_dark");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.HOLY,       "lothric_knight_sword_holy");
        swordSkin(BROADSWORD, WeaponProperty.MAGIC,      "broadsword_magic");
        swordSkin(LONG_SWORD, WeaponProperty.MAGIC,      "long_sword_magic");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.MAGIC, "lothric_knight_sword_magic");
        swordSkin(BROADSWORD, WeaponProperty.FIERY,      "broadsword_fiery");
        swordSkin(BROADSWORD, WeaponProperty.SHARP,      "broadsword_sharp");
        swordSkin(BROADSWORD, WeaponProperty.RAW,        "broadsword_raw");
        swordSkin(BROADSWORD, WeaponProperty.REFINED,    "broadsword_refined");
        swordSkin(BROADSWORD, WeaponProperty.OCCULT,     "broadsword_occult");
        swordSkin(LONG_SWORD, WeaponProperty.FIERY,      "long_sword_fiery");
        swordSkin(LONG_SWORD, WeaponProperty.SHARP,      "long_sword_sharp");
        swordSkin(LONG_SWORD, WeaponProperty.RAW,        "long_sword_raw");
        swordSkin(LONG_SWORD, WeaponProperty.REFINED,    "long_sword_refined");
        swordSkin(LONG_SWORD, WeaponProperty.OCCULT,     "long_sword_occult");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.FIERY, "lothric_knight_sword_fiery");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.SHARP, "lothric_knight_sword_sharp");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.RAW,   "lothric_knight_sword_raw");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.REFINED, "lothric_knight_sword_refined");
        swordSkin(LOTHRIC_KNIGHT_SWORD, WeaponProperty.OCCULT,  "lothric_knight_sword_occult");
        // Greatsword skins, grouped by property across the nine common bases. Each skin takes its
        // base's trait damage through TRAIT_DAMAGE.
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.SHARP,    "lordsworns_greatsword_sharp");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.SHARP,    "knights_greatsword_sharp");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.SHARP, "banished_knights_greatsword_sharp");
        skin(BASTARD_SWORD,         WeaponProperty.SHARP,    "bastard_sword_sharp");
        skin(CLAYMORE,              WeaponProperty.SHARP,    "claymore_sharp");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.SHARP,  "executioners_greatsword_sharp");
        skin(FLAMBERGE,             WeaponProperty.SHARP,    "flamberge_sharp");
        skin(FORKED_GREATSWORD,     WeaponProperty.SHARP,    "forked_greatsword_sharp");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.SHARP,    "gargoyles_greatsword_sharp");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.RAW,      "lordsworns_greatsword_raw");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.RAW,      "knights_greatsword_raw");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.RAW,   "banished_knights_greatsword_raw");
        skin(BASTARD_SWORD,         WeaponProperty.RAW,      "bastard_sword_raw");
        skin(CLAYMORE,              WeaponProperty.RAW,      "claymore_raw");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.RAW,    "executioners_greatsword_raw");
        skin(FLAMBERGE,             WeaponProperty.RAW,      "flamberge_raw");
        skin(FORKED_GREATSWORD,     WeaponProperty.RAW,      "forked_greatsword_raw");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.RAW,      "gargoyles_greatsword_raw");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.REFINED,  "lordsworns_greatsword_refined");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.REFINED,  "knights_greatsword_refined");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.REFINED, "banished_knights_greatsword_refined");
        skin(BASTARD_SWORD,         WeaponProperty.REFINED,  "bastard_sword_refined");
        skin(CLAYMORE,              WeaponProperty.REFINED,  "claymore_refined");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.REFINED,"executioners_greatsword_refined");
        skin(FLAMBERGE,             WeaponProperty.REFINED,  "flamberge_refined");
        skin(FORKED_GREATSWORD,     WeaponProperty.REFINED,  "forked_greatsword_refined");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.REFINED,  "gargoyles_greatsword_refined");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.FROSTY,   "lordsworns_greatsword_frosty");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.FROSTY,   "knights_greatsword_frosty");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.FROSTY, "banished_knights_greatsword_frosty");
        skin(BASTARD_SWORD,         WeaponProperty.FROSTY,   "bastard_sword_frosty");
        skin(CLAYMORE,              WeaponProperty.FROSTY,   "claymore_frosty");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.FROSTY, "executioners_greatsword_frosty");
        skin(FLAMBERGE,             WeaponProperty.FROSTY,   "flamberge_frosty");
        skin(FORKED_GREATSWORD,     WeaponProperty.FROSTY,   "forked_greatsword_frosty");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.FROSTY,   "gargoyles_greatsword_frosty");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.BLOODY,   "lordsworns_greatsword_bloody");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.BLOODY,   "knights_greatsword_bloody");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.BLOODY, "banished_knights_greatsword_bloody");
        skin(BASTARD_SWORD,         WeaponProperty.BLOODY,   "bastard_sword_bloody");
        skin(CLAYMORE,              WeaponProperty.BLOODY,   "claymore_bloody");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.BLOODY, "executioners_greatsword_bloody");
        skin(FLAMBERGE,             WeaponProperty.BLOODY,   "flamberge_bloody");
        skin(FORKED_GREATSWORD,     WeaponProperty.BLOODY,   "forked_greatsword_bloody");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.BLOODY,   "gargoyles_greatsword_bloody");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.FIERY,    "lordsworns_greatsword_fiery");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.FIERY,    "knights_greatsword_fiery");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.FIERY, "banished_knights_greatsword_fiery");
        skin(BASTARD_SWORD,         WeaponProperty.FIERY,    "bastard_sword_fiery");
        skin(CLAYMORE,              WeaponProperty.FIERY,    "claymore_fiery");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.FIERY,  "executioners_greatsword_fiery");
        skin(FLAMBERGE,             WeaponProperty.FIERY,    "flamberge_fiery");
        skin(FORKED_GREATSWORD,     WeaponProperty.FIERY,    "forked_greatsword_fiery");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.FIERY,    "gargoyles_greatsword_fiery");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.POISONOUS, "lordsworns_greatsword_poisonous");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.POISONOUS, "knights_greatsword_poisonous");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.POISONOUS, "banished_knights_greatsword_poisonous");
        skin(BASTARD_SWORD,         WeaponProperty.POISONOUS, "bastard_sword_poisonous");
        skin(CLAYMORE,              WeaponProperty.POISONOUS, "claymore_poisonous");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.POISONOUS, "executioners_greatsword_poisonous");
        skin(FLAMBERGE,             WeaponProperty.POISONOUS, "flamberge_poisonous");
        skin(FORKED_GREATSWORD,     WeaponProperty.POISONOUS, "forked_greatsword_poisonous");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.POISONOUS, "gargoyles_greatsword_poisonous");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.HOLY,     "lordsworns_greatsword_holy");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.HOLY,     "knights_greatsword_holy");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.HOLY, "banished_knights_greatsword_holy");
        skin(BASTARD_SWORD,         WeaponProperty.HOLY,     "bastard_sword_holy");
        skin(CLAYMORE,              WeaponProperty.HOLY,     "claymore_holy");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.HOLY,   "executioners_greatsword_holy");
        skin(FLAMBERGE,             WeaponProperty.HOLY,     "flamberge_holy");
        skin(FORKED_GREATSWORD,     WeaponProperty.HOLY,     "forked_greatsword_holy");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.HOLY,     "gargoyles_greatsword_holy");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.DARK,     "lordsworns_greatsword_dark");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.DARK,     "knights_greatsword_dark");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.DARK, "banished_knights_greatsword_dark");
        skin(BASTARD_SWORD,         WeaponProperty.DARK,     "bastard_sword_dark");
        skin(CLAYMORE,              WeaponProperty.DARK,     "claymore_dark");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.DARK,   "executioners_greatsword_dark");
        skin(FLAMBERGE,             WeaponProperty.DARK,     "flamberge_dark");
        skin(FORKED_GREATSWORD,     WeaponProperty.DARK,     "forked_greatsword_dark");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.DARK,     "gargoyles_greatsword_dark");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.OCCULT,   "lordsworns_greatsword_occult");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.OCCULT,   "knights_greatsword_occult");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.OCCULT, "banished_knights_greatsword_occult");
        skin(BASTARD_SWORD,         WeaponProperty.OCCULT,   "bastard_sword_occult");
        skin(CLAYMORE,              WeaponProperty.OCCULT,   "claymore_occult");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.OCCULT, "executioners_greatsword_occult");
        skin(FLAMBERGE,             WeaponProperty.OCCULT,   "flamberge_occult");
        skin(FORKED_GREATSWORD,     WeaponProperty.OCCULT,   "forked_greatsword_occult");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.OCCULT,   "gargoyles_greatsword_occult");
        skin(LORDSWORNS_GREATSWORD, WeaponProperty.MAGIC,    "lordsworns_greatsword_magic");
        skin(KNIGHTS_GREATSWORD,    WeaponProperty.MAGIC,    "knights_greatsword_magic");
        skin(BANISHED_KNIGHTS_GREATSWORD, WeaponProperty.MAGIC, "banished_knights_greatsword_magic");
        skin(BASTARD_SWORD,         WeaponProperty.MAGIC,    "bastard_sword_magic");
        skin(CLAYMORE,              WeaponProperty.MAGIC,    "claymore_magic");
        skin(EXECUTIONERS_GREATSWORD, WeaponProperty.MAGIC,  "executioners_greatsword_magic");
        skin(FLAMBERGE,             WeaponProperty.MAGIC,    "flamberge_magic");
        skin(FORKED_GREATSWORD,     WeaponProperty.MAGIC,    "forked_greatsword_magic");
        skin(GARGOYLES_GREATSWORD,  WeaponProperty.MAGIC,    "gargoyles_greatsword_magic");
    }

    /**
     * Always files under UCHIGATANA. computeIfAbsent creates the base's EnumMap on its first skin
     * and reuses it afterwards, so the eleven calls above share one map.
     */
    private static void katanaSkin(WeaponProperty prop, String id) {
        RegistryObject<Item> obj = ITEMS.register(id,
                () -> new SkinnedKatanaItem(KATANA_TIER, -1, -2.4F, new Item.Properties(), prop));
        // If one base got the same property twice, put would replace the earlier skin in the map
        // while SKINNED_WEAPONS kept both. Each base and property pair should therefore appear
        // once.
        SKINNED.computeIfAbsent(UCHIGATANA, k -> new EnumMap<>(WeaponProperty.class)).put(prop, obj);
        SKINNED_WEAPONS.add(obj);
    }

    /**
     * Works like katanaSkin but for any base, with trait damage 0 to match sword(). Straight-sword
     * skins are also SkinnedKatanaItem instances.
     */
    private static void swordSkin(RegistryObject<Item> base, WeaponProperty prop, String id) {
        RegistryObject<Item> obj = ITEMS.register(id,
                () -> new SkinnedKatanaItem(KATANA_TIER, 0, -2.4F, new Item.Properties(), prop));
        SKINNED.computeIfAbsent(base, k -> new EnumMap<>(WeaponProperty.class)).put(prop, obj);
        SKINNED_WEAPONS.add(obj);
    }

    /**
     * The greatsword counterpart. It builds SkinnedGreatswordItem with the greatsword tier and
     * -3.0F, as common() does for the base.
     */
    private static void skin(RegistryObject<Item> base, WeaponProperty prop, String id) {
        // TRAIT_DAMAGE.get(base) runs inside the supplier, at registry time rather than here. For
        // example, forked_greatsword skins get -1, gargoyles_greatsword skins get 1 and claymore
        // skins get 0.
        RegistryObject<Item> obj = ITEMS.register(id,
                () -> new SkinnedGreatswordItem(GREATSWORD_TIER, TRAIT_DAMAGE.get(base), -3.0F, new Item.Properties(), prop));
        SKINNED.computeIfAbsent(base, k -> new EnumMap<>(WeaponProperty.class)).put(prop, obj);
        SKINNED_WEAPONS.add(obj);
    }

    /** The skin of `base` for `prop`, or null if this weapon has no such look. */
    public static net.minecraft.world.item.Item findSkin(net.minecraft.world.item.Item base, WeaponProperty prop) {
        // Scans the thirteen base keys in order, comparing resolved items by reference.
        // RegistryObject.get() succeeds only after the registry has filled the object, so call
        // this once items are registered, never during class initialization.
        for (java.util.Map.Entry<RegistryObject<Item>, java.util.Map<WeaponProperty, RegistryObject<Item>>> e : SKINNED.entrySet()) {
            if (e.getKey().get() == base) {
                // For example, findSkin(CLAYMORE.get(), FIERY) matches the claymore key, and the
                // EnumMap returns the claymore_fiery object. A base with a map but no entry for
                // prop gets null here.
                RegistryObject<Item> obj = e.getValue().get(prop);
                // Returns on the first matching key. Each key wraps a differently named
                // registration, so only one can match.
                return obj == null ? null : obj.get();
            }
        }
        // Reached for any item that is not a key: legendary weapons, the spectral item, and skins
        // themselves.
        return null;
    }

    /** The base weapon of a skinned variant, or null if the item is not a skin. */
    public static net.minecraft.world.item.Item baseOf(net.minecraft.world.item.Item item) {
        // In the worst case this checks all 143 skins, returning the key of the first map that
        // holds item. For example, the uchigatana_holy item yields the UCHIGATANA item. A base
        // weapon is never a value, so it yields null. The same registration timing applies as in
        // findSkin.
        for (java.util.Map.Entry<RegistryObject<Item>, java.util.Map<WeaponProperty, RegistryObject<Item>>> e : SKINNED.entrySet())
            for (RegistryObject<Item> v : e.getValue().values())
                if (v.get() == item) return e.getKey().get();
        return null;
    }

    /**
     * Calling this static method first initializes the class, which queues every registration
     * above before ITEMS is attached. It must run while the mod bus can still accept the register,
     * because DeferredRegister refuses new entries once its registry event has fired.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }

    /**
     * All state is static, so the class is never instantiated.
     */
    private ERItems() {}
}
