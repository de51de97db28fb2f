/*
 * Builds a Forge config spec with one editable "grid" list per weapon recipe, seeded from the
 * built-in slot lists, and exposes grid() to turn a recipe's configured strings into items. The
 * static initializer must fill DEFAULTS before the loop that defines the config entries, because
 * that loop creates one section per default and records its handle in GRIDS. Validation is split:
 * the spec only checks that each string is empty or parses as an id. grid() checks the slot count
 * and the item registry each time it is called, returning null whenever the caller should use the
 * built-in shape.
 */
package com.er.config;

import com.er.ERAnimations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Crafting recipes for the weapons, each a configurable 3x3 grid (left to right,
 * top to bottom). An invalid, wrongly sized or entirely empty grid falls back to
 * the recipe's built-in shape.
 */
public final class ERRecipeConfig {

    /**
     * Built once in the static initializer; grid() returns null until this spec reports it is
     * loaded.
     */
    public static final ForgeConfigSpec SPEC;

    /** Recipe name to its default 9 slots, each an item id or "" for an empty slot. */
    private static final Map<String, List<String>> DEFAULTS = new LinkedHashMap<>();
    /**
     * Keyed by the same recipe names as DEFAULTS, and both maps keep insertion order, so config
     * sections appear in the order of the def calls.
     */
    private static final Map<String, ForgeConfigSpec.ConfigValue<List<? extends String>>> GRIDS = new LinkedHashMap<>();

    /**
     * Stores the varargs as a fixed-size list without checking its length; every call below passes
     * exactly nine slots, index i being row i / 3, column i % 3.
     */
    private static void def(String id, String... slots) {
        DEFAULTS.put(id, Arrays.asList(slots));
    }

    static {
        // For example, claymore's index 4 (the centre) is an iron block and index 6 (bottom-left)
        // is a stick.
        def("claymore",
                "", "minecraft:iron_ingot", "minecraft:flint",
                "minecraft:iron_ingot", "minecraft:iron_block", "minecraft:iron_ingot",
                "minecraft:stick", "minecraft:iron_ingot", "");
        def("bastard_sword",
                "", "minecraft:iron_ingot", "",
                "minecraft:iron_ingot", "minecraft:iron_ingot", "minecraft:iron_ingot",
                "", "minecraft:stick", "");
        def("flamberge",
                "", "minecraft:iron_ingot", "minecraft:copper_ingot",
                "minecraft:iron_ingot", "minecraft:copper_ingot", "minecraft:iron_ingot",
                "minecraft:stick", "minecraft:iron_ingot", "");
        def("knights_greatsword",
                "", "minecraft:iron_ingot", "minecraft:gold_nugget",
                "minecraft:iron_ingot", "minecraft:gold_nugget", "minecraft:iron_ingot",
                "minecraft:stick", "minecraft:iron_ingot", "");
        def("lordsworns_greatsword",
                "", "minecraft:iron_nugget", "minecraft:iron_ingot",
                "minecraft:iron_ingot", "minecraft:iron_block", "minecraft:iron_nugget",
                "minecraft:stick", "minecraft:iron_ingot", "");
        def("banished_knights_greatsword",
                "", "minecraft:iron_ingot", "minecraft:coal",
                "minecraft:iron_ingot", "minecraft:iron_block", "minecraft:iron_ingot",
                "minecraft:stick", "minecraft:iron_ingot", "");
        def("forked_greatsword",
                "minecraft:iron_nugget", "", "minecraft:iron_nugget",
                "minecraft:iron_ingot", "minecraft:iron_ingot", "minecraft:iron_ingot",
                "", "minecraft:stick", "");
        def("gargoyles_greatsword",
                "", "minecraft:iron_ingot", "minecraft:deepslate",
                "minecraft:iron_ingot", "minecraft:iron_block", "minecraft:iron_ingot",
                "minecraft:stick", "minecraft:iron_ingot", "");
        def("executioners_greatsword",
                "", "minecraft:iron_block", "minecraft:iron_block",
                "minecraft:iron_ingot", "minecraft:iron_block", "minecraft:iron_ingot",
                "minecraft:stick", "minecraft:iron_ingot", "");
        def("dark_moon_greatsword",
                "", "minecraft:amethyst_shard", "minecraft:blue_ice",
                "minecraft:netherite_ingot", "minecraft:iron_block", "minecraft:netherite_ingot",
                "minecraft:stick", "minecraft:netherite_ingot", "");
        def("golden_order_greatsword",
                "", "minecraft:gold_block", "minecraft:nether_star",
                "minecraft:netherite_ingot", "minecraft:gold_block", "minecraft:netherite_ingot",
                "minecraft:stick", "minecraft:netherite_ingot", "");
        def("greatsword_of_solitude",
                "", "minecraft:netherite_ingot", "minecraft:echo_shard",
                "minecraft:netherite_ingot", "minecraft:iron_block", "minecraft:netherite_ingot",
                "minecraft:stick", "minecraft:netherite_ingot", "");
        def("ordoviss_greatsword",
                "", "minecraft:netherite_ingot", "minecraft:gold_block",
                "minecraft:netherite_ingot", "minecraft:iron_block", "minecraft:netherite_ingot",
                "minecraft:stick", "minecraft:netherite_ingot", "");
        def("blasphemous_blade",
                "", "minecraft:gold_block", "minecraft:heart_of_the_sea",
                "minecraft:netherite_ingot", "minecraft:gold_block", "minecraft:netherite_ingot",
                "minecraft:stick", "minecraft:netherite_ingot", "");
        def("greatsword_of_serpent_hunting",
                "", "minecraft:netherite_ingot", "minecraft:dragon_breath",
                "minecraft:netherite_ingot", "minecraft:iron_block", "minecraft:netherite_ingot",
                "minecraft:stick", "minecraft:netherite_ingot", "");
        def("uchigatana",
                "", "", "minecraft:iron_ingot",
                "", "minecraft:iron_ingot", "minecraft:iron_ingot",
                "minecraft:stick", "minecraft:string", "");

        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.comment(
                "Crafting recipes for the weapons themselves.",
                "Each grid is the 3x3 crafting table read left to right, top to bottom:",
                "  [top-left, top-mid, top-right, mid-left, center, mid-right, bottom-left, bottom-mid, bottom-right]",
                "An empty string is an empty slot. Any registered item id works.",
                "An invalid or missing entry falls back to the recipe's built-in shape.",
                "Recipes re-read this file on /reload.")
                .push("recipes");
        // Each recipe gets its own section, so its entry lives at recipes.<name>.grid; every push
        // is matched by a pop, or later recipes would nest inside the previous one.
        for (var e : DEFAULTS.entrySet()) {
            builder.push(e.getKey());
            // The element check accepts "" or any string that parses as an id, without consulting
            // the item registry and without checking the list length, so a well-formed but
            // unregistered id or an eight-slot list gets past here and is rejected only in grid().
            GRIDS.put(e.getKey(), builder.defineList("grid", e.getValue(),
                    v -> v instanceof String s && (s.isEmpty() || ResourceLocation.m_135820_(s) != null)));
            builder.pop();
        }
        builder.pop();
        SPEC = builder.build();
    }

    private ERRecipeConfig() {}

    /** The grid for a recipe, or {@code null} to use the built-in recipe. */
    public static List<Item> grid(String recipeId) {
        var entry = GRIDS.get(recipeId);
        // An unknown recipe name or a spec that has not been loaded yet both mean "use the
        // built-in recipe".
        if (entry == null || !SPEC.isLoaded()) {
            return null;
        }
        List<? extends String> ids = entry.get();
        // A grid with eight or ten slots is discarded as a whole rather than being padded or
        // truncated.
        if (ids.size() != 9) {
            ERAnimations.LOGGER.warn("[ER] recipes config: {} has {} slots instead of 9 — using the built-in recipe",
                    recipeId, ids.size());
            return null;
        }
        List<Item> out = new ArrayList<>(9);
        boolean any = false;
        for (String raw : ids) {
            // Trimming lets "  " count as an empty slot and " minecraft:stick " resolve to a
            // stick.
            String id = raw.trim();
            if (id.isEmpty()) {
                // Empty slots stay in the list as null so that the remaining items keep their grid
                // positions.
                out.add(null);
                continue;
            }
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
            // One bad slot discards the whole grid instead of leaving a hole. Both a null lookup
            // and Items.f_41852_ are treated as unregistered.
            if (item == null || item == Items.f_41852_) {
                ERAnimations.LOGGER.warn("[ER] recipes config: {} slot item '{}' is not a registered item — using the built-in recipe",
                        recipeId, id);
                return null;
            }
            out.add(item);
            any = true;
        }
        // For example, nine "" entries pass the size check and the element validator but yield
        // nine nulls, which would be a recipe with no ingredients.
        if (!any) {
            ERAnimations.LOGGER.warn("[ER] recipes config: {} grid is entirely empty — using the built-in recipe", recipeId);
            return null;
        }
        // Holds exactly nine entries, with null at each empty slot and at least one non-null item.
        return out;
    }
}
