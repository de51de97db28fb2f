/*
 * Lets players keep moving through short falls by redirecting the landing-animation call in
 * LivingEntityPatch.onFall. For a player whose fall distance is under 3.0 and whose
 * m_20185_/m_20189_ position differs from f_19790_/f_19792_ by more than 0.015 horizontally, the
 * call is dropped. Every other entity or fall plays the animation with the original arguments.
 */
package com.er.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingFallEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(value = LivingEntityPatch.class, remap = false)
public class LandingIntoMotionMixin {

    /**
     * Falls of 3.0 or more always play the landing animation, whether the player is moving or not.
     */
    private static final float er_animations$HARMLESS_FALL = 3.0f;

    private static final double er_animations$MOVING_EPSILON = 0.015D;

    @Redirect(
            method = "onFall(Lnet/minecraftforge/event/entity/living/LivingFallEvent;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;playAnimationSynchronized(Lyesman/epicfight/api/asset/AssetAccessor;F)V"
            )
    )
    private void er_animations$landIntoMotion(
            LivingEntityPatch<?> self,
            AssetAccessor<?> animation,
            float transitionTime,
            LivingFallEvent event
    ) {
        if (self instanceof PlayerPatch<?> playerPatch
                && event.getDistance() < er_animations$HARMLESS_FALL) {
            Player player = playerPatch.getOriginal();
            double dx = player.m_20185_() - player.f_19790_;
            double dz = player.m_20189_() - player.f_19792_;
            // Squared lengths are compared to avoid a square root. For example, dx = 0.01 and dz =
            // 0.012 give 0.000244, which exceeds 0.000225, so the animation is skipped.
            if (dx * dx + dz * dz > er_animations$MOVING_EPSILON * er_animations$MOVING_EPSILON) {
                // Short fall while moving: skip the landing animation.
                return;
            }
        }
        // The redirect receives the accessor with a plain wildcard; this unchecked cast restores
        // the StaticAnimation bound that playAnimationSynchronized needs.
        @SuppressWarnings("unchecked")
        AssetAccessor<? extends yesman.epicfight.api.animation.types.StaticAnimation> anim =
                (AssetAccessor<? extends yesman.epicfight.api.animation.types.StaticAnimation>) animation;
        self.playAnimationSynchronized(anim, transitionTime);
    }
}
