/*
 * Defines the sword attack animations: light combo swings, dash, jump, heavy and sneak attacks for
 * several wielding styles. Each of them is registered through one call to build. build pairs each
 * resource path with a factory lambda. The private helpers then assemble the animation in a fixed
 * order: hit phase or phases, time windows that block input and lock turning, the base attack
 * speed, an optional server-side combo event, and a client-only weapon trail. Wrappers such as
 * airTurn, dashTurn and enterAtAuto2 take the built animation, add more timing to it and return
 * the same object, so they can be nested inside one lambda.
 */
package com.er.gameasset;

import com.er.client.GreatswordTrails;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;

public class SwordAnimations
{
    /**
     * Every accessor field stays null until build runs and is assigned exactly once there, so
     * anything reading these fields must run after registration.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO2;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO3;
    /**
     * The OH_ fields are registered under the "onehanded" resource paths and the PS_ fields under
     * the "powerstance" paths; the unprefixed ones use the "twohanded" paths.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO2;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO3;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_DASH;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_JUMP;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> OH_RUN_HEAVY;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> OH_AIR_HEAVY;
    public static AnimationManager.AnimationAccessor<AttackAnimation> OH_SNEAK_ATTACK;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO2;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO3;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO4;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PS_RUN_HEAVY;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PS_AIR_HEAVY;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PS_SNEAK_ATTACK;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> DASH;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> JUMP;
    public static AnimationManager.AnimationAccessor<AttackAnimation> SNEAK_ATTACK;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> RUN_HEAVY;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> AIR_HEAVY;

    /**
     * Shared hit volume for every light swing built in this class; heavy variants use
     * GreatswordAnimations.HEAVY_COLLIDER instead.
     */
    public static final Collider COLLIDER = new MultiOBBCollider(3, 0.1D, 0.2D, 1.0D, 0, 0, -1.0D);

    /**
     * Used both as the blend-in time passed to each animation constructor and as the antic time of
     * light phases, and it is also where turning locks start in attack, psAttack, psTwoPhase and
     * airTurn.
     */
    private static final float TRANSITION = 0.15F;
    private static final float ANTIC = 0.15F;
    /**
     * Written as BASIS_ATTACK_SPEED on every animation this class builds.
     */
    public static final float BASE_ATTACK_SPEED = 1.6F;
    /**
     * Dash variants keep turning free for the first 0.25 s, which is longer than the 0.15 s
     * TRANSITION used by airTurn.
     */
    private static final float DASH_TURN_ANTIC = 0.25F;
    /**
     * The damage multiplier for light two-phase hits; heavy two-phase hits use this value times
     * 1.2.
     */
    private static final float TWO_PHASE_DAMAGE = 1.0F;

    /**
     * Every lambda receives the registering accessor as a and passes it on as self, so each built
     * animation refers back to its own accessor. In every call here the times rise as preDelay <
     * contact < chain < recovery < end. For example, AUTO1 runs 0.25, 0.45, 0.55, 0.7, 1.05, which
     * lets the next input be accepted after the hit lands but before recovery begins.
     */
    public static void build(AnimationManager.AnimationBuilder builder)
    {
        // The biped armature is fetched once here and captured by every factory lambda for its
        // tool joints.
        HumanoidArmature arm = Armatures.BIPED.get();
        AUTO1 = builder.nextAccessor("biped/sword/biped_sword_twohanded_auto1", a -> attack(a, arm, 0.25F, 0.45F, 0.7F, 1.05F, 0.55F));
        AUTO2 = builder.nextAccessor("biped/sword/biped_sword_twohanded_auto2", a -> attack(a, arm, 0.20F, 0.40F, 0.7F, 1.05F, 0.5F));
        // The nesting is read from the inside out: attack builds the swing, then enterAtAuto2 adds
        // a combo event at 0.45 s, which equals this swing's contact time.
        AUTO3 = builder.nextAccessor("biped/sword/biped_sword_twohanded_auto3", a -> enterAtAuto2(attack(a, arm, 0.25F, 0.45F, 0.7F, 1.05F, 0.55F), 0.45F));
        OH_AUTO1 = builder.nextAccessor("biped/sword/biped_sword_onehanded_auto1", a -> attack(a, arm, 0.25F, 0.45F, 0.6F, 1.05F, 0.5F));
        OH_AUTO2 = builder.nextAccessor("biped/sword/biped_sword_onehanded_auto2", a -> attack(a, arm, 0.15F, 0.35F, 0.6F, 1.05F, 0.45F));
        OH_AUTO3 = builder.nextAccessor("biped/sword/biped_sword_onehanded_auto3", a -> enterAtAuto2(attack(a, arm, 0.20F, 0.40F, 0.6F, 1.05F, 0.45F), 0.4F));
        // The layers add up as follows: attack's turning lock from 0.15 s, a combo event at the
        // 0.5 s contact, then dashTurn adds a second lock pair from 0.25 s to 1.25 s.
        OH_DASH = builder.nextAccessor("biped/sword/biped_sword_onehanded_dash_attack", a -> dashTurn(enterAtAuto2(attack(a, arm, 0.3F, 0.5F, 0.9F, 1.25F, 0.75F), 0.5F), 1.25F));
        OH_JUMP = builder.nextAccessor("biped/sword/biped_sword_onehanded_jump_auto", a -> airTurn(enterAtAuto2(attack(a, arm, 0.20F, 0.40F, 0.85F, 1.1F, 0.7F), 0.4F), 1.1F));
        OH_RUN_HEAVY = builder.nextAccessor("biped/sword/biped_sword_onehanded_dash_heavy", a -> dashTurn(heavy(a, arm, 0.35F, 0.55F, 1.05F, 1.25F, 0.85F, GreatswordAnimations.ENTER_COMBO_BY_STANCE), 1.25F));
        OH_AIR_HEAVY = builder.nextAccessor("biped/sword/biped_sword_onehanded_jump_heavy", a -> airTurn(heavy(a, arm, 0.25F, 0.45F, 1.00F, 1.20F, 0.85F, GreatswordAnimations.ENTER_AT_AUTO2), 1.2F));
        OH_SNEAK_ATTACK = builder.nextAccessor("biped/sword/biped_sword_onehanded_sneak_attack", a -> sneakAttack(a, arm, 0.1F, 0.3F, 0.65F, 1.2F, 0.5F));
        PS_AUTO1 = builder.nextAccessor("biped/sword/biped_sword_powerstance_auto1", a -> psAttack(a, arm, 0.2F, 0.4F, 0.65F, 1.05F, 0.5F, null));
        PS_AUTO2 = builder.nextAccessor("biped/sword/biped_sword_powerstance_auto2", a -> psAttack(a, arm, 0.15F, 0.35F, 0.65F, 1.05F, 0.5F, null));
        // The first hit window is main hand 0.10 to 0.30 s and the second is off hand 0.30 to 0.45
        // s. Passing null means no combo event is added.
        PS_AUTO3 = builder.nextAccessor("biped/sword/biped_sword_powerstance_auto3", a -> psTwoPhase(a, arm,
                InteractionHand.MAIN_HAND, 0.10F, 0.30F, InteractionHand.OFF_HAND, 0.30F, 0.45F, 0.65F, 1.05F, 0.5F, null));
        PS_AUTO4 = builder.nextAccessor("biped/sword/biped_sword_powerstance_auto4", a -> psAttack(a, arm, 0.45F, 0.65F, 1.1F, 1.45F, 0.95F, GreatswordAnimations.ENTER_AT_AUTO1));
        PS_SNEAK_ATTACK = builder.nextAccessor("biped/sword/biped_sword_powerstance_sneak_attack", a -> psSneakAttack(a, arm, 0.35F, 0.55F, 0.8F, 1.2F, 0.65F, GreatswordAnimations.ENTER_AT_AUTO2));
        // The off hand hits from 0.30 to 0.50 s and the main hand from 0.75 to 0.95 s. Turning is
        // locked from 0.25 to 0.55 s, free until 0.8 s, then locked again until 1.5 s.
        PS_RUN_HEAVY = builder.nextAccessor("biped/sword/biped_sword_powerstance_dash_heavy", a -> dashTurnTwice(psTwoPhaseHeavy(a, arm,
                InteractionHand.OFF_HAND, 0.30F, 0.50F, InteractionHand.MAIN_HAND, 0.75F, 0.95F, 1.35F, 1.5F, 1.20F, GreatswordAnimations.ENTER_AT_AUTO2), 0.55F, 0.8F, 1.5F));
        PS_AIR_HEAVY = builder.nextAccessor("biped/sword/biped_sword_powerstance_jump_heavy", a -> airTurn(psHeavy(a, arm, 0.2F, 0.4F, 0.8F, 1.2F, 0.65F, GreatswordAnimations.ENTER_AT_AUTO2), 1.2F));

        DASH = builder.nextAccessor("biped/sword/biped_sword_twohanded_dash_attack", a -> dashTurn(enterAtAuto2(attack(a, arm, 0.25F, 0.45F, 0.75F, 1.25F, 0.6F), 0.45F), 1.25F));
        JUMP = builder.nextAccessor("biped/sword/biped_sword_twohanded_jump_auto", a -> airTurn(enterAtAuto2(attack(a, arm, 0.20F, 0.40F, 0.85F, 1.1F, 0.7F), 0.4F), 1.1F));
        RUN_HEAVY = builder.nextAccessor("biped/sword/biped_sword_twohanded_dash_heavy", a -> dashTurn(heavy(a, arm, 0.3F, 0.5F, 0.9F, 1.25F, 0.75F, GreatswordAnimations.ENTER_COMBO_BY_STANCE), 1.25F));
        AIR_HEAVY = builder.nextAccessor("biped/sword/biped_sword_twohanded_jump_heavy", a -> airTurn(heavy(a, arm, 0.25F, 0.45F, 1.00F, 1.20F, 0.85F, GreatswordAnimations.ENTER_AT_AUTO2), 1.2F));
        SNEAK_ATTACK = builder.nextAccessor("biped/sword/biped_sword_twohanded_sneak_attack", a -> sneakAttack(a, arm, 0.1F, 0.3F, 0.65F, 1.2F, 0.5F));
    }

    /**
     * This builds a single-phase main-hand swing on the right tool joint. Basic attacks and skills
     * stay blocked from 0 to chain, and turning is locked from TRANSITION to end. With AUTO2
     * (chain 0.5, end 1.05), a new attack can queue at 0.5 s while the body cannot turn from 0.15
     * s to 1.05 s.
     */
    private static BasicAttackAnimation attack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self, HumanoidArmature arm, float preDelay,
                                               float contact, float recovery, float end, float chain)
    {
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, self, Armatures.BIPED, new AttackAnimation.Phase(0.0F, TRANSITION, preDelay, contact,
                recovery, end, InteractionHand.MAIN_HAND, arm.toolR, COLLIDER));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, BASE_ATTACK_SPEED);
        addTrail(anim, preDelay, contact);
        return anim;
    }

    /**
     * Unlike attack, this adds no turning lock and scales damage by 0.85. It also always fires
     * ENTER_COMBO_BY_STANCE on the server at the contact time.
     */
    private static AttackAnimation sneakAttack(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, float preDelay,
                                               float contact, float recovery, float end, float chain)
    {
        AttackAnimation anim = new AttackAnimation(TRANSITION, self, Armatures.BIPED, new AttackAnimation.Phase(0.0F, TRANSITION, preDelay, contact,
                recovery, end, InteractionHand.MAIN_HAND, arm.toolR, COLLIDER));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, BASE_ATTACK_SPEED);
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.85F));
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, GreatswordAnimations.ENTER_COMBO_BY_STANCE, AnimationEvent.Side.SERVER));
        addTrail(anim, preDelay, contact);
        return anim;
    }

    /**
     * The phase antic is 0 rather than TRANSITION, and it uses the heavy collider with
     * NO_CHARGE_MULT. No turning lock is set here, so callers wrap it in dashTurn or airTurn. The
     * caller's comboEnter fires on the server at contact.
     */
    private static ChargedHeavyAttackAnimation heavy(AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> self, HumanoidArmature arm, float preDelay,
                                                     float contact, float recovery, float end, float chain, AnimationEvent.E0 comboEnter)
    {
        ChargedHeavyAttackAnimation anim = new ChargedHeavyAttackAnimation(TRANSITION, self, GreatswordAnimations.NO_CHARGE_MULT, Armatures.BIPED, new AttackAnimation.Phase(0.0F, 0.0F, preDelay,
                contact, recovery, end, InteractionHand.MAIN_HAND, arm.toolR, GreatswordAnimations.HEAVY_COLLIDER));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, BASE_ATTACK_SPEED);
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, comboEnter, AnimationEvent.Side.SERVER));
        addTrail(anim, preDelay, contact);
        return anim;
    }

    /**
     * Locks turning from TRANSITION to end and returns the same animation, so it can wrap any
     * builder. For example, JUMP passes 1.1, which gives a lock from 0.15 s to 1.1 s.
     */
    private static <A extends StaticAnimation> A airTurn(A anim, float end)
    {
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        return anim;
    }

    /**
     * Same as airTurn except that the lock starts at DASH_TURN_ANTIC (0.25 s), which gives dash
     * attacks 0.1 s more free turning at the start.
     */
    private static <A extends StaticAnimation> A dashTurn(A anim, float end)
    {
        anim.newTimePair(DASH_TURN_ANTIC, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        return anim;
    }

    /** Locks turning twice, leaving it free between freeFrom and freeTo. */
    private static <A extends StaticAnimation> A dashTurnTwice(A anim, float freeFrom, float freeTo, float end)
    {
        // The first window uses addStateRemoveOld while the second uses plain addState; freeFrom
        // and freeTo bound the gap in which turning is not locked.
        anim.newTimePair(DASH_TURN_ANTIC, freeFrom).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.newTimePair(freeTo, end).addState(EntityState.TURNING_LOCKED, true);
        return anim;
    }

    /** Server-side event at the given time that continues the combo at auto2. */
    private static BasicAttackAnimation enterAtAuto2(BasicAttackAnimation anim, float at)
    {
        // Every call in build passes the animation's own contact time as at, so the combo advances
        // on the server when the hit lands.
        anim.addEvents(AnimationEvent.InTimeEvent.create(at, GreatswordAnimations.ENTER_AT_AUTO2, AnimationEvent.Side.SERVER));
        return anim;
    }

    /**
     * Trails are set up only in the client distribution, so the GreatswordTrails code is not
     * reached on a dedicated server. The trail ends at contact and starts where
     * GreatswordAnimations.trailStart places it from preDelay and contact.
     */
    private static void addTrail(StaticAnimation anim, float preDelay, float contact)
    {
        if (FMLEnvironment.dist == Dist.CLIENT)
        {
            GreatswordTrails.addKatana(anim, GreatswordAnimations.trailStart(preDelay, contact), contact);
        }
    }

    /**
     * Attaches a DAMAGE_MODIFIER multiplier to the phase and returns the result of addProperty, so
     * the call can be used inline inside a constructor argument.
     */
    private static AttackAnimation.Phase damaged(AttackAnimation.Phase phase, float multiplier)
    {
        return phase.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(multiplier));
    }

    /**
     * MAIN_HAND maps to the right tool joint, and any other hand maps to the left.
     */
    private static Joint toolOf(HumanoidArmature arm, InteractionHand hand)
    {
        return hand == InteractionHand.MAIN_HAND ? arm.toolR : arm.toolL;
    }

    /**
     * Both recovery and end are set to boundary. psTwoPhase passes open2 as boundary, so the first
     * phase finishes exactly when the second hit window opens. For PS_AUTO3 this phase runs from 0
     * to 0.30 s.
     */
    private static AttackAnimation.Phase phase1(HumanoidArmature arm, InteractionHand hand, float open, float close, float boundary)
    {
        return damaged(new AttackAnimation.Phase(0.0F, TRANSITION, open, close, boundary, boundary, hand,
                AttackAnimation.JointColliderPair.of(toolOf(arm, hand), COLLIDER)), TWO_PHASE_DAMAGE);
    }

    /**
     * Start, antic and preDelay all equal open, so this phase begins hitting from the moment it
     * starts. For PS_AUTO3 it runs 0.30, 0.30, 0.30, 0.45, 0.65, 1.05 on the off hand.
     */
    private static AttackAnimation.Phase phase2(HumanoidArmature arm, InteractionHand hand, float open, float close, float recovery, float end)
    {
        return damaged(new AttackAnimation.Phase(open, open, open, close, recovery, end, hand,
                AttackAnimation.JointColliderPair.of(toolOf(arm, hand), COLLIDER)), TWO_PHASE_DAMAGE);
    }

    /**
     * This matches phase1, but with zero antic, the heavy collider and a 1.2 damage multiplier.
     * For PS_RUN_HEAVY the off hand hits from 0.30 to 0.50 s and the phase ends at 0.75 s.
     */
    private static AttackAnimation.Phase heavyPhase1(HumanoidArmature arm, InteractionHand hand, float open, float close, float boundary)
    {
        return damaged(new AttackAnimation.Phase(0.0F, 0.0F, open, close, boundary, boundary, hand,
                AttackAnimation.JointColliderPair.of(toolOf(arm, hand), GreatswordAnimations.HEAVY_COLLIDER)), TWO_PHASE_DAMAGE * 1.2F);
    }

    /**
     * This matches phase2, but with the heavy collider and a 1.2 damage multiplier. For
     * PS_RUN_HEAVY the main hand hits from 0.75 to 0.95 s, recovers at 1.35 s and ends at 1.5 s.
     */
    private static AttackAnimation.Phase heavyPhase2(HumanoidArmature arm, InteractionHand hand, float open, float close, float recovery, float end)
    {
        return damaged(new AttackAnimation.Phase(open, open, open, close, recovery, end, hand,
                AttackAnimation.JointColliderPair.of(toolOf(arm, hand), GreatswordAnimations.HEAVY_COLLIDER)), TWO_PHASE_DAMAGE * 1.2F);
    }

    /**
     * This is the client-only guard as in addTrail, but it registers a trail for both blades over
     * the same single window.
     */
    private static void addDualTrail(StaticAnimation anim, float preDelay, float contact)
    {
        if (FMLEnvironment.dist == Dist.CLIENT)
        {
            GreatswordTrails.addDualKatana(anim, GreatswordAnimations.trailStart(preDelay, contact), contact);
        }
    }

    /**
     * Each hand gets its own trail window, derived from its own open and close times through
     * trailStart, so two-phase swings draw two separate trails.
     */
    private static void addPhaseTrails(StaticAnimation anim, InteractionHand hand1, float open1, float close1,
                                       InteractionHand hand2, float open2, float close2)
    {
        if (FMLEnvironment.dist == Dist.CLIENT)
        {
            GreatswordTrails.addKatanaPerPhase(anim, hand1, GreatswordAnimations.trailStart(open1, close1), close1,
                    hand2, GreatswordAnimations.trailStart(open2, close2), close2);
        }
    }

    /**
     * One main-hand phase carries two joint-collider pairs, so both tools hit during the same
     * preDelay to contact window. comboEnter is optional; PS_AUTO1 and PS_AUTO2 pass null and get
     * no event. PS_AUTO4 passes ENTER_AT_AUTO1, which fires at 0.65 s.
     */
    private static BasicAttackAnimation psAttack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self, HumanoidArmature arm, float preDelay,
                                                 float contact, float recovery, float end, float chain, AnimationEvent.E0 comboEnter)
    {
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, self, Armatures.BIPED, new AttackAnimation.Phase(0.0F, TRANSITION, preDelay, contact,
                recovery, end, InteractionHand.MAIN_HAND,
                AttackAnimation.JointColliderPair.of(arm.toolR, COLLIDER), AttackAnimation.JointColliderPair.of(arm.toolL, COLLIDER)));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, BASE_ATTACK_SPEED);
        if (comboEnter != null)
        {
            anim.addEvents(AnimationEvent.InTimeEvent.create(contact, comboEnter, AnimationEvent.Side.SERVER));
        }
        addDualTrail(anim, preDelay, contact);
        return anim;
    }

    /** Two sweeps, each with its own hand and hit window. */
    private static BasicAttackAnimation psTwoPhase(AnimationManager.AnimationAccessor<BasicAttackAnimation> self, HumanoidArmature arm,
                                                   InteractionHand hand1, float open1, float close1, InteractionHand hand2, float open2, float close2,
                                                   float recovery, float end, float chain, AnimationEvent.E0 comboEnter)
    {
        // The first phase is given open2 as its boundary, so the two phases sit back to back with
        // no gap between them.
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, self, Armatures.BIPED,
                phase1(arm, hand1, open1, close1, open2), phase2(arm, hand2, open2, close2, recovery, end));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, BASE_ATTACK_SPEED);
        if (comboEnter != null)
        {
            // The combo event is tied to the end of the first hit window, not to the second hit.
            anim.addEvents(AnimationEvent.InTimeEvent.create(close1, comboEnter, AnimationEvent.Side.SERVER));
        }
        addPhaseTrails(anim, hand1, open1, close1, hand2, open2, close2);
        return anim;
    }

    /**
     * This is the two-tool heavy swing. It builds a plain AttackAnimation, not a
     * ChargedHeavyAttackAnimation, with zero antic and the heavy collider on both tools. No
     * turning lock is set here; PS_AIR_HEAVY adds one through airTurn. Unlike psAttack, comboEnter
     * is always registered, and PS_AIR_HEAVY's ENTER_AT_AUTO2 fires at 0.4 s.
     */
    private static AttackAnimation psHeavy(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, float preDelay,
                                           float contact, float recovery, float end, float chain, AnimationEvent.E0 comboEnter)
    {
        AttackAnimation anim = new AttackAnimation(TRANSITION, self, Armatures.BIPED, new AttackAnimation.Phase(0.0F, 0.0F, preDelay,
                contact, recovery, end, InteractionHand.MAIN_HAND,
                AttackAnimation.JointColliderPair.of(arm.toolR, GreatswordAnimations.HEAVY_COLLIDER),
                AttackAnimation.JointColliderPair.of(arm.toolL, GreatswordAnimations.HEAVY_COLLIDER)));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, BASE_ATTACK_SPEED);
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, comboEnter, AnimationEvent.Side.SERVER));
        addDualTrail(anim, preDelay, contact);
        return anim;
    }

    /**
     * This is the heavy counterpart of psTwoPhase. It builds a plain AttackAnimation and always
     * registers comboEnter at close1. For PS_RUN_HEAVY that means ENTER_AT_AUTO2 at 0.50 s, before
     * the second hand swings. Turning locks come from the dashTurnTwice wrapper.
     */
    private static AttackAnimation psTwoPhaseHeavy(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm,
                                                   InteractionHand hand1, float open1, float close1, InteractionHand hand2, float open2, float close2,
                                                   float recovery, float end, float chain, AnimationEvent.E0 comboEnter)
    {
        AttackAnimation anim = new AttackAnimation(TRANSITION, self, Armatures.BIPED,
                heavyPhase1(arm, hand1, open1, close1, open2), heavyPhase2(arm, hand2, open2, close2, recovery, end));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, BASE_ATTACK_SPEED);
        anim.addEvents(AnimationEvent.InTimeEvent.create(close1, comboEnter, AnimationEvent.Side.SERVER));
        addPhaseTrails(anim, hand1, open1, close1, hand2, open2, close2);
        return anim;
    }

    /**
     * This mirrors sneakAttack but hits with both tools and takes the combo event as a parameter,
     * not a fixed one. No 0.85 damage modifier is applied. PS_SNEAK_ATTACK fires ENTER_AT_AUTO2 at
     * 0.55 s.
     */
    private static AttackAnimation psSneakAttack(AnimationManager.AnimationAccessor<AttackAnimation> self, HumanoidArmature arm, float preDelay,
                                                 float contact, float recovery, float end, float chain, AnimationEvent.E0 comboEnter)
    {
        AttackAnimation anim = new AttackAnimation(TRANSITION, self, Armatures.BIPED, new AttackAnimation.Phase(0.0F, TRANSITION, preDelay,
                contact, recovery, end, InteractionHand.MAIN_HAND,
                AttackAnimation.JointColliderPair.of(arm.toolR, COLLIDER), AttackAnimation.JointColliderPair.of(arm.toolL, COLLIDER)));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, BASE_ATTACK_SPEED);
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, comboEnter, AnimationEvent.Side.SERVER));
        addDualTrail(anim, preDelay, contact);
        return anim;
    }
}
