/*
 * Reports whether a living entity's animator is still playing any of ten greatsword and thrust
 * charge clips. The clip array is built on first use, once both checked accessors are non-null,
 * and is then cached in a static field; until then every query returns false.
 */
package com.er.combat;

import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.ThrustAnimations;

import java.util.Optional;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Tells whether an entity is currently playing one of the charge clips.
 *
 * <p>The clip list is built lazily, once the animation accessors are registered; until then
 * {@link #isCharging} reports {@code false}.
 */
public final class ChargeClips {

    private static AnimationManager.AnimationAccessor<StaticAnimation>[] clips;

    private ChargeClips() {
    }

    private static AnimationManager.AnimationAccessor<StaticAnimation>[] clips() {
        if (clips != null) return clips;
        // Only the first and last entries are tested as a readiness signal, so other entries could
        // still be null; the loop in isCharging skips those.
        if (GreatswordAnimations.HEAVY_CHARGE == null || ThrustAnimations.KATANA_OH_SECOND_CHARGE == null)
            return null;
        @SuppressWarnings("unchecked")
        AnimationManager.AnimationAccessor<StaticAnimation>[] built =
            new AnimationManager.AnimationAccessor[]{
                GreatswordAnimations.HEAVY_CHARGE, GreatswordAnimations.SECOND_CHARGE,
                GreatswordAnimations.OH_HEAVY_CHARGE, GreatswordAnimations.OH_SECOND_CHARGE,
                ThrustAnimations.CLAYMORE_CHARGE, ThrustAnimations.CLAYMORE_SECOND_CHARGE,
                ThrustAnimations.KATANA_CHARGE, ThrustAnimations.KATANA_SECOND_CHARGE,
                ThrustAnimations.KATANA_OH_CHARGE, ThrustAnimations.KATANA_OH_SECOND_CHARGE
            };
        clips = built;
        return clips;
    }

    public static boolean isCharging(LivingEntityPatch<?> patch) {
        if (patch == null) return false;
        var localClips = clips();
        if (localClips == null) return false;
        Animator animator = patch.getAnimator();
        if (animator == null) return false;
        for (var clip : localClips) {
            if (clip == null) continue;
            Optional<AnimationPlayer> opt = animator.getPlayer(clip);
            // A null Optional is tolerated as well as an empty one; either means no player for
            // that clip.
            AnimationPlayer p = opt == null ? null : opt.orElse(null);
            // A player that exists but has ended does not count, so a finished charge clip reads
            // as not charging. The first live one returns true.
            if (p != null && !p.isEnd()) return true;
        }
        return false;
    }
}
