/*
 * Reports whether an attacker's Epic Fight animator currently holds a player for any of a fixed
 * list of greatsword and katana heavy animations (ground, run and air variants) or thrust
 * animations. The list is wider than SlashFiring's firing table, since it also covers run heavies.
 * An entity with no living-entity patch always yields false.
 */
package com.er.weapon;

import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.ThrustAnimations;

import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Answers "is this attacker currently on one of our heavy animations?" —
 * the greatsword and katana heavies plus the thrust animations.
 */
public final class WeaponHits {

    /**
     * Static-only holder; never instantiated.
     */
    private WeaponHits() {
    }

    /** True iff the attacker is currently on a heavy attack animation. */
    public static boolean isHeavyAttack(LivingEntity attacker) {
        // Entities without Epic Fight's living patch cannot be on any of these animations, so they
        // answer false before the animator is touched.
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(attacker, LivingEntityPatch.class);
        if (patch == null) return false;
        Animator animator = patch.getAnimator();
        // The test is presence only: true once the animator has a player for any listed accessor,
        // regardless of elapsed time or whether that player has ended, unlike SlashFiring's scan,
        // which skips ended players. The || chain short-circuits at the first match, so order does
        // not change the result.
        return animator.getPlayer(GreatswordAnimations.HEAVY_ATTACK).isPresent()
            || animator.getPlayer(GreatswordAnimations.SECOND_HEAVY_ATTACK).isPresent()
            || animator.getPlayer(GreatswordAnimations.OH_HEAVY_ATTACK).isPresent()
            || animator.getPlayer(GreatswordAnimations.OH_SECOND_HEAVY_ATTACK).isPresent()
            || animator.getPlayer(GreatswordAnimations.RUN_HEAVY).isPresent()
            || animator.getPlayer(GreatswordAnimations.AIR_HEAVY).isPresent()
            || animator.getPlayer(GreatswordAnimations.OH_RUN_HEAVY).isPresent()
            || animator.getPlayer(GreatswordAnimations.OH_AIR_HEAVY).isPresent()
            || animator.getPlayer(GreatswordAnimations.PS_AIR_HEAVY).isPresent()
            || animator.getPlayer(GreatswordAnimations.PS_RUN_HEAVY).isPresent()
            || animator.getPlayer(KatanaAnimations.RUN_HEAVY).isPresent()
            || animator.getPlayer(KatanaAnimations.AIR_HEAVY).isPresent()
            || animator.getPlayer(KatanaAnimations.OH_RUN_HEAVY).isPresent()
            || animator.getPlayer(KatanaAnimations.OH_AIR_HEAVY).isPresent()
            || animator.getPlayer(KatanaAnimations.PS_AIR_HEAVY).isPresent()
            || animator.getPlayer(KatanaAnimations.PS_RUN_HEAVY).isPresent()
            || animator.getPlayer(ThrustAnimations.KATANA).isPresent()
            || animator.getPlayer(ThrustAnimations.KATANA_SECOND).isPresent()
            || animator.getPlayer(ThrustAnimations.KATANA_OH).isPresent()
            || animator.getPlayer(ThrustAnimations.KATANA_OH_SECOND).isPresent()
            || animator.getPlayer(ThrustAnimations.CLAYMORE).isPresent()
            || animator.getPlayer(ThrustAnimations.CLAYMORE_SECOND).isPresent();
    }
}
