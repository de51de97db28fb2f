package com.er.client;

import com.er.registry.ERItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Wraps the baked inventory models of ER weapons in {@link EmissiveModelWrapper}.
 */
public final class EmissiveItemModels {

    private EmissiveItemModels() {}

    /**
     * Wraps the models of all skinned weapons, all weapons and the spectral
     * moonknight item; items without a baked model are skipped.
     */
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // Items are wrapped in this order: skinned weapons, then all weapons, then the spectral
        // item.
        List<RegistryObject<Item>> all = new ArrayList<>(ERItems.SKINNED_WEAPONS);
        all.addAll(ERItems.ALL_WEAPONS);
        all.add(ERItems.MOONKNIGHT_SPECTRAL);

        for (RegistryObject<Item> obj : all) {
            ResourceLocation id = obj.getId();
            // Only the inventory variant is wrapped; other variants of the same item keep their
            // models.
            ModelResourceLocation mrl = new ModelResourceLocation(id.m_135827_(), id.m_135815_(), "inventory");
            BakedModel model = event.getModels().get(mrl);
            // An item with no baked model here is left as it is.
            if (model != null) {
                event.getModels().put(mrl, new EmissiveModelWrapper(model));
            }
        }
    }
}
