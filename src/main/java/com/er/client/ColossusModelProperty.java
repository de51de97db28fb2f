package com.er.client;

import com.er.registry.ERItems;
import com.er.weapon.ColossusStage;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Item-property predicate exposing the Colossus stage of the
 *  serpent-hunting greatsword to its item models. The value is
 *  {@link ColossusStage#of} for the holder, and 0 when there is no
 *  holder or the stack isn't the holder's main-hand item.
 *
 *  <p><b>Client-only.</b> */
@OnlyIn(Dist.CLIENT)
public final class ColossusModelProperty {
    public static final ResourceLocation STAGE =
            new ResourceLocation(com.er.ERAnimations.MOD_ID, "colossus_stage");
    private ColossusModelProperty() {}

    public static void register() {
        // Must run on the client main thread. clientSetup queues it through enqueueWork.
        ItemProperties.register(
                ERItems.GREATSWORD_OF_SERPENT_HUNTING.get(), STAGE,
                (stack, level, holder, seed) -> {
                    // With no holding entity the stage is 0.
                    if (holder == null) return 0f;
                    // Only the main-hand stack reports a stage.
                    if (holder.m_21205_() != stack) return 0f;
                    return ColossusStage.of(holder);
                });
    }
}
