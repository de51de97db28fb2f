package com.er.client;

import com.er.registry.ERItems;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Blade lengths used to size weapon trails, read from the held item's registry id. A weapon with no known
 *  length is left alone. */
public final class WeaponTrails {
    private WeaponTrails() {}

    // Blade length per weapon path in this mod; style-layered items read through their base item.
    private static final Map<String, Double> ER_LENGTH = Map.ofEntries(
        Map.entry("lordsworns_greatsword", 3.347),
        Map.entry("knights_greatsword", 3.347),
        Map.entry("banished_knights_greatsword", 3.347),
        Map.entry("bastard_sword", 3.347),
        Map.entry("claymore", 3.347),
        Map.entry("executioners_greatsword", 3.241),
        Map.entry("flamberge", 3.347),
        Map.entry("forked_greatsword", 3.134),
        Map.entry("gargoyles_greatsword", 3.347),
        Map.entry("uchigatana", 2.906),
        Map.entry("broadsword", 2.578),
        Map.entry("long_sword", 2.578),
        Map.entry("lothric_knight_sword", 2.578),
        Map.entry("dark_moon_greatsword", 3.347),
        Map.entry("golden_order_greatsword", 3.241),
        Map.entry("greatsword_of_solitude", 3.347),
        Map.entry("ordoviss_greatsword", 3.347),
        Map.entry("blasphemous_blade", 3.347),
        Map.entry("moonknight_greatsword", 3.347));

    /**
     * Through the band scale in TrailBand, this gives a band of about 0.886.
     */
    private static final double VANILLA_SWORD_LENGTH = 1.647;   // shared by every vanilla sword

    /** The materials of Epic Fight's tiered weapons; their item paths read {@code <material>_<type>}. */
    private static final Set<String> EF_MATERIALS =
        Set.of("wooden", "stone", "iron", "golden", "diamond", "netherite");

    /** Blade length per Epic Fight sword type. */
    private static final Map<String, Double> EF_TYPE_LENGTH = Map.of(
        "greatsword", 3.347,
        "longsword", 2.766,
        "tachi", 2.975);

    /** The vanilla swords, all sharing {@link #VANILLA_SWORD_LENGTH}. */
    private static final Set<String> VANILLA_SWORDS =
        Set.of("wooden_sword", "stone_sword", "iron_sword", "golden_sword",
               "diamond_sword", "netherite_sword");

    /** The length to sweep for this stack, or {@code null} when nothing is known. Every caller treats null as
     *  "leave the band alone", so the null answer is always a safe one. */
    public static Double lengthFor(ItemStack held) {
        if (held == null || held.m_41619_()) return null;

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(held.m_41720_());
        if (id == null) return null;

        // The length source depends on the id's namespace; any other namespace has no known
        // length.
        switch (id.m_135827_()) {
            case "er_animations" -> {
                String path = id.m_135815_();
                Double direct = ER_LENGTH.get(path);
                if (direct != null) return direct;

                // A style-layered item has its own id and no table entry; fall back to its base item's length.
                Item base = ERItems.baseOf(held.m_41720_());
                if (base != null) {
                    ResourceLocation baseId = ForgeRegistries.ITEMS.getKey(base);
                    return baseId == null ? null : ER_LENGTH.get(baseId.m_135815_());
                }
                return null;
            }
            case "epicfight" -> {
                // Paths are <material>_<type>.
                String path = id.m_135815_();
                // Split at the first underscore: "iron_greatsword" gives "iron" and "greatsword",
                // so 3.347. A missing or leading underscore is rejected, and unknown types such as
                // "iron_spear" give null.
                int split = path.indexOf('_');
                if (split <= 0 || !EF_MATERIALS.contains(path.substring(0, split))) return null;
                return EF_TYPE_LENGTH.get(path.substring(split + 1));
            }
            case "minecraft" -> {
                return VANILLA_SWORDS.contains(id.m_135815_()) ? VANILLA_SWORD_LENGTH : null;
            }
            default -> { return null; }
        }
    }
}
