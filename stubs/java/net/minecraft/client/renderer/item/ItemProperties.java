// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation id, ItemPropertyFunction fn) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(id, fn);
    }

    public static ItemPropertyFunction getProperty(Item item, ResourceLocation id) {
        // Item-specific only; Minecraft first checks generic properties shared by all items.
        return PROPERTIES.getOrDefault(item, Map.of()).get(id);
    }
}
