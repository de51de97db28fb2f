// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// Registered under their vanilla ids, with the other vanilla items the mod's defaults name.
public class Items {
    public static final Item f_41852_ = register("air"); // AIR
    public static final Item f_42415_ = register("diamond"); // DIAMOND
    public static final Item f_42416_ = register("iron_ingot"); // IRON_INGOT
    public static final Item f_42417_ = register("gold_ingot"); // GOLD_INGOT
    public static final Item f_42418_ = register("netherite_ingot"); // NETHERITE_INGOT
    public static final Item f_42686_ = register("nether_star"); // NETHER_STAR
    public static final Item f_151049_ = register("amethyst_shard"); // AMETHYST_SHARD
    public static final Item f_42363_ = register("blue_ice"); // BLUE_ICE
    public static final Item f_42588_ = register("nether_wart"); // NETHER_WART
    public static final Item f_42029_ = register("vine"); // VINE
    public static final Item f_42679_ = register("wither_skeleton_skull"); // WITHER_SKELETON_SKULL
    public static final Item f_42593_ = register("blaze_powder"); // BLAZE_POWDER
    public static final Item f_42583_ = register("rotten_flesh"); // ROTTEN_FLESH
    static {
        // The swords here are plain items with no attack modifiers or durability, unlike
        // Minecraft's swords.
        for (String id : ("coal copper_ingot deepslate dragon_breath echo_shard flint gold_block gold_nugget heart_of_the_sea iron_block iron_nugget stick string"
                + " wooden_sword stone_sword iron_sword golden_sword diamond_sword netherite_sword").split(" ")) register(id);
    }

    private static Item register(String id) { return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", id), new Item(new Item.Properties())); }
}
