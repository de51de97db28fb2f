/*
 * Registers the charged heavy attacks for claymore and katana, two-handed and one-handed, plus
 * each one's looping charge pose. build fetches the biped armature once and stores every accessor.
 * Charge poses are built by chargeLoop and attacks by thrust, and both finish with
 * GreatswordAnimations.aimThenCommit. thrust sets a main-hand heavy phase, a basis attack speed
 * and a server event at the contact time, and on the client addTrail picks a trail.
 */
package com.er.gameasset;

import com.er.client.GreatswordTrails;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;

public final class ThrustAnimations {

    /**
     * The charge accessors hold the looping poses and the ChargedHeavyAttackAnimation accessors
     * hold the attacks; all of them stay null until build runs.
     */
    public static AnimationManager.AnimationAccessor<StaticAnimation> CLAYMORE_CHARGE, CLAYMORE_SECOND_CHARGE,
            KATANA_CHARGE, KATANA_SECOND_CHARGE, KATANA_OH_CHARGE;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> KATANA_OH;
    public static AnimationManager.AnimationAccessor<StaticAnimation> KATANA_OH_SECOND_CHARGE;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> KATANA_OH_SECOND;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> CLAYMORE, KATANA, CLAYMORE_SECOND,
            KATANA_SECOND;

    private static final String GS_ATTACK = "biped/greatsword/biped_skill_heavy_thrust_attack_claymore";
    private static final String GS_ATTACK_2 = "biped/greatsword/biped_skill_heavy_thrust_attack_second_claymore";
    private static final String GS_CHARGE = "biped/greatsword/biped_twohanded_skill_thrust_charge";
    private static final String GS_CHARGE_2 = "biped/greatsword/biped_twohanded_skill_thrust_charge_second";
    private static final String KA_ATTACK = "biped/katana/biped_skill_heavy_thrust_attack_katana";
    private static final String KA_ATTACK_2 = "biped/katana/biped_skill_heavy_thrust_attack_second_katana";
    private static final String KA_CHARGE = "biped/katana/biped_twohanded_skill_thrust_charge";
    private static final String KA_CHARGE_2 = "biped/katana/biped_twohanded_skill_thrust_charge_second";
    private static final String KA_OH_ATTACK = "biped/katana/biped_skill_heavy_thrust_attack_katana_onehanded";
    private static final String KA_OH_CHARGE = "biped/katana/biped_twohanded_skill_thrust_charge_onehanded_katana";
    private static final String KA_OH_ATTACK_2 = "biped/katana/biped_katana_onehanded_skill_second_heavy_horizontal_attack";
    private static final String KA_OH_CHARGE_2 = "biped/katana/biped_katana_onehanded_skill_horizontal_second_charge";
    private static final float TRANSITION = 0.15F;

    /**
     * Length of the window in which each charge pose holds its locks; every charge pose uses it.
     */
    private static final float CHARGE_LOOP = 0.75F;

    private static final float ANTIC = 0.00F;

    private ThrustAnimations() {
    }

    static void build(AnimationManager.AnimationBuilder builder) {
        // Fetched once and captured by every attack factory below for its right-hand tool joint.
        HumanoidArmature arm = Armatures.BIPED.get();

        CLAYMORE_CHARGE = builder.nextAccessor(GS_CHARGE, ThrustAnimations::chargeLoop);
        KATANA_CHARGE = builder.nextAccessor(KA_CHARGE, ThrustAnimations::chargeLoop);
        KATANA_OH_CHARGE = builder.nextAccessor(KA_OH_CHARGE, ThrustAnimations::chargeLoop);
        CLAYMORE_SECOND_CHARGE = builder.nextAccessor(GS_CHARGE_2, ThrustAnimations::chargeLoop);
        KATANA_SECOND_CHARGE = builder.nextAccessor(KA_CHARGE_2, ThrustAnimations::chargeLoop);
        KATANA_OH_SECOND_CHARGE = builder.nextAccessor(KA_OH_CHARGE_2, ThrustAnimations::chargeLoop);
        // Claymore moves use basis 1.0 and katana moves 1.6; the one-handed katana thrust has
        // pre-delay 0.00 and contact 0.05, so it connects almost at once.
        CLAYMORE = builder.nextAccessor(GS_ATTACK, a -> thrust(a, arm, 0.10F, 0.30F, 0.90F, 1.05F, 0.65F, 1.0F));
        KATANA = builder.nextAccessor(KA_ATTACK, a -> thrust(a, arm, 0.10F, 0.30F, 0.85F, 1.05F, 0.60F, 1.6F));
        KATANA_OH = builder.nextAccessor(KA_OH_ATTACK, a -> thrust(a, arm, 0.00F, 0.05F, 0.75F, 1.10F, 0.60F, 1.6F));
        KATANA_OH_SECOND = builder.nextAccessor(KA_OH_ATTACK_2,
                a -> thrust(a, arm, 0.10F, 0.30F, 0.75F, 1.20F, 0.60F, 1.6F));
        CLAYMORE_SECOND = builder.nextAccessor(GS_ATTACK_2, a -> thrust(a, arm, 0.10F, 0.30F, 0.90F, 1.05F, 0.65F, 1.0F));
        KATANA_SECOND = builder.nextAccessor(KA_ATTACK_2, a -> thrust(a, arm, 0.10F, 0.30F, 0.85F, 1.05F, 0.60F, 1.6F));
    }

    /**
     * Shared by all six charge accessors.
     */
    private static StaticAnimation chargeLoop(AnimationManager.AnimationAccessor<StaticAnimation> self) {
        // The true flag builds the pose as a repeating animation, blended in over TRANSITION.
        StaticAnimation anim = new StaticAnimation(TRANSITION, true, self, Armatures.BIPED);
        // From 0 to CHARGE_LOOP the entity cannot move, its living motion is not updated, it
        // counts as inaction and it cannot basic-attack.
        anim.newTimePair(0.0F, CHARGE_LOOP).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
        anim.newTimePair(0.0F, CHARGE_LOOP).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
        anim.newTimePair(0.0F, CHARGE_LOOP).addStateRemoveOld(EntityState.INACTION, true);
        anim.newTimePair(0.0F, CHARGE_LOOP).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        GreatswordAnimations.aimThenCommit(anim);
        return anim;
    }

    /**
     * Unlike the off-hand swings, the phase has a zero antic value, swings arm.toolR with the
     * heavy collider and uses the main hand.
     */
    private static ChargedHeavyAttackAnimation thrust(AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end, float chain,
            float basisAttackSpeed) {
        ChargedHeavyAttackAnimation anim = new ChargedHeavyAttackAnimation(TRANSITION, self, Armatures.BIPED,
                new AttackAnimation.Phase(0.0F, 0.0F, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
                        arm.toolR, GreatswordAnimations.HEAVY_COLLIDER));
        // Basic attacks and skills reopen at chain, which comes before end in every call in build.
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        GreatswordAnimations.aimThenCommit(anim);
        // The basis speed is stored on the animation itself rather than supplied by a playback
        // modifier as in the off-hand attacks.
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, basisAttackSpeed);
        // At the contact time, on the server side only, the stance combo action from
        // GreatswordAnimations runs; for KATANA_OH that is at 0.05.
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, GreatswordAnimations.ENTER_COMBO_BY_STANCE,
                AnimationEvent.Side.SERVER));
        // Katana thrusts are the ones built with the 1.6 basis speed.
        addTrail(anim, preDelay, contact, basisAttackSpeed == 1.6F);
        return anim;
    }

    private static void addTrail(StaticAnimation anim, float preDelay, float contact, boolean katana) {
        // The dist check keeps GreatswordTrails calls on the client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            float start = GreatswordAnimations.trailStart(preDelay, contact);
            // The exact 1.6F comparison in thrust is true for all four katana attacks, one-handed
            // ones included, so they get the katana trail; any other basis gets the plain trail.
            if (katana) GreatswordTrails.addKatana(anim, start, contact);
            else GreatswordTrails.add(anim, start, contact);
        }
    }
}
