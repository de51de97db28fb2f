package com.er.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Trail colours forced by specific animations. {@link TrailBand} consults this first; a match only recolours
 *  the trail. */
public final class TrailOverrides {
    private TrailOverrides() {}

    private record Entry(AnimationManager.AnimationAccessor<? extends StaticAnimation> anim, float[] rgb) {}
    /**
     * Checked in registration order, so when two registered animations play at once the earlier
     * entry's colour wins.
     */
    private static final List<Entry> ENTRIES = new ArrayList<>();

    public static void register(AnimationManager.AnimationAccessor<? extends StaticAnimation> anim, float r, float g, float b) {
        // The returned colour array is shared by every match, so callers must not write into it.
        ENTRIES.add(new Entry(anim, new float[] { r, g, b }));
    }

    /** The override colour if {@code patch} is playing one of the registered animations, else null.
     *  Independent of {@link TrailColors#covers}. */
    public static float[] colorFor(EntityPatch<?> patch) {
        if (!(patch instanceof LivingEntityPatch<?> living) || ENTRIES.isEmpty()) return null;
        for (Entry e : ENTRIES) {
            try {
                Optional<AnimationPlayer> slot = living.getAnimator().getPlayer(e.anim);
                AnimationPlayer player = slot == null ? null : slot.orElse(null);   // the lookup may return null
                // A player that exists but has ended does not count as playing.
                if (player != null && !player.isEnd()) return e.rgb;
            } catch (RuntimeException ignored) { }   // an entry that fails to resolve never matches
        }
        return null;
    }
}
