package com.er.client;

import com.er.registry.ERItems;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Item property that steps the spectral Moonknight sword through its 8 emergence models. The step is derived
 * from the holder level's game time, counted from when the holder was first seen rendering the sword.
 */
@OnlyIn(Dist.CLIENT)
public final class MoonknightEmergeProperty {
    public static final ResourceLocation EMERGE = new ResourceLocation("er_animations", "moonknight_emerge");

    public static final int STAGES = 8;
    /** Game ticks per emergence step. */
    private static final int TICKS_PER_STAGE = 2;

    /** Per-holder tracking: { gameTime at which this emergence started, last observed gameTime }. */
    private static final Map<LivingEntity, long[]> STARTED = new WeakHashMap<>();

    private MoonknightEmergeProperty() {}

    public static void register() {
        ItemProperties.register(ERItems.MOONKNIGHT_SPECTRAL.get(), EMERGE, (stack, level, entity, seed) -> {
            // With no holder, the fully emerged model is shown.
            if (entity == null) return STAGES - 1;

            long now = entity.m_9236_().m_46467_();
            // STARTED is a WeakHashMap keyed by entity, so entries go away once their entity is no
            // longer referenced.
            long[] tracked = STARTED.get(entity);
            // Restart when untracked, after a gap longer than one step, or if time went backwards.
            if (tracked == null || now - tracked[1] > TICKS_PER_STAGE || now < tracked[0]) {
                tracked = new long[] { now, now };
                STARTED.put(entity, tracked);
            }
            // Refreshed on every call, so steady rendering keeps the same start time and the gap
            // check only trips after a pause.
            tracked[1] = now;

            // For example, 5 ticks after the start gives step 2. The last step, 7, is reached
            // after 14 ticks and then held.
            int elapsed = (int) ((now - tracked[0]) / TICKS_PER_STAGE);
            return Math.min(STAGES - 1, Math.max(0, elapsed));
        });
    }
}
