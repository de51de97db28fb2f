// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ModelManager {
    public static final Map<ResourceLocation, BakedModel> bakedModels = new HashMap<>();

    // One flat, unlit quad as the inventory model of every registered item.
    public static void bake() {
        bakedModels.clear();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(item);
            List<BakedQuad> quads = List.of(new BakedQuad(new int[32], -1, Direction.SOUTH, true));
            bakedModels.put(new ModelResourceLocation(id.m_135827_(), id.m_135815_(), "inventory"), (state, side, random) -> quads);
        }
    }
}
