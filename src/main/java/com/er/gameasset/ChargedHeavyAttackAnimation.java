package com.er.gameasset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.SynchedAnimationVariableKeys;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * A heavy attack whose damage grows with its charge: the charging ticks stored for this
 * animation ({@code CHARGING_TICKS}, see GreatswordHeavySkill) give 1.0 at the minimum
 * {@value #MIN_CHARGE_TICKS} ticks, rising linearly to {@value #FULL_CHARGE_MULT} at
 * {@value #FULL_CHARGE_TICKS}. A heavy without a charge phase is given a fixed multiplier instead.
 */
public class ChargedHeavyAttackAnimation extends AttackAnimation {

    private static final int MIN_CHARGE_TICKS = 3;
    private static final int FULL_CHARGE_TICKS = 16;
    private static final float FULL_CHARGE_MULT = 2.0F;

    /** The fixed multiplier, or a negative value to scale with the charge. */
    private final float fixedMultiplier;

    public ChargedHeavyAttackAnimation(float transitionTime,
            AnimationManager.AnimationAccessor<? extends ChargedHeavyAttackAnimation> accessor, float fixedMultiplier,
            AssetAccessor<? extends Armature> armature, AttackAnimation.Phase... phases) {
        super(transitionTime, accessor, armature, phases);
        this.fixedMultiplier = fixedMultiplier;
    }

    /** Scales with the charge. */
    public ChargedHeavyAttackAnimation(float transitionTime,
            AnimationManager.AnimationAccessor<? extends ChargedHeavyAttackAnimation> accessor,
            AssetAccessor<? extends Armature> armature, AttackAnimation.Phase... phases) {
        this(transitionTime, accessor, -1F, armature, phases);
    }

    @Override
    public float getDamageMultiplier(LivingEntityPatch<?> entitypatch) {
        // Any positive fixed value wins. The charge constructor passes -1 to reach the charge path
        // below.
        if (this.fixedMultiplier > 0F) return this.fixedMultiplier;
        // Read per animation accessor. A missing value reads as 0, which the clamp lifts to the
        // minimum.
        int stored = entitypatch.getAnimator().getVariables()
                .get(SynchedAnimationVariableKeys.CHARGING_TICKS.get(), getAccessor()).orElse(0);
        // Clamped to 3 to 16 ticks, so an absent or short charge gives 1.0 and charging past 16
        // adds nothing.
        int ticks = Math.max(MIN_CHARGE_TICKS, Math.min(FULL_CHARGE_TICKS, stored));
        // Linear from 1.0 at 3 ticks to 2.0 at 16: 9 ticks gives 1 + 6/13 ≈ 1.46.
        return 1F + (FULL_CHARGE_MULT - 1F) * (ticks - MIN_CHARGE_TICKS) / (FULL_CHARGE_TICKS - MIN_CHARGE_TICKS);
    }
}
