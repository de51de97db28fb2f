/*
 * Builds the katana animation set for the biped armature and publishes each one through a static
 * accessor. The entry point is build(). It pairs each resource path with a factory lambda made by
 * nesting private helpers. Each helper creates an attack with its phases, then adds states,
 * properties, server events and client-only trails to it. The helpers return the same instance
 * they were given, so wrappers like dashTurn(enterAtAuto2(attack(...))) can stack on one
 * animation. Every accessor stays null until build() has run, so it must be called before any of
 * these fields are read.
 */
package com.er.gameasset;

import com.er.client.GreatswordGuardLayer;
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
import yesman.epicfight.api.animation.types.GuardAnimation;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;

/**
 * Katana animations: two-handed, one-handed and power stance attack sets, plus guard and movement.
 */
public class KatanaAnimations {
    /**
     * Two-handed light combo steps, assigned only inside build(); AUTO1 to AUTO3 share one timing,
     * while AUTO4 and AUTO5 recover later and chain later.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO2;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO3;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO4;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO5;
    /**
     * Two-handed dash and jump light attacks; both are attack() results wrapped with a server
     * combo event at contact and an extra turning lock.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> DASH;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> JUMP;
    /**
     * Two-handed running and airborne heavies, built by heavy() with the heavy collider and no
     * charge multiplier.
     */
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> RUN_HEAVY;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> AIR_HEAVY;
    /**
     * Declared as plain AttackAnimation because sneakAttack() returns that type, not
     * BasicAttackAnimation.
     */
    public static AnimationManager.AnimationAccessor<AttackAnimation> SNEAK_ATTACK;
    /**
     * One-handed light combo; same helper as the two-handed set, but with its own per-step
     * timings.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO2;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO3;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO4;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO5;
    // One-handed hold
    public static AnimationManager.AnimationAccessor<StaticAnimation> OH_HOLD;
    // One-handed movement set
    public static AnimationManager.AnimationAccessor<MovementAnimation> OH_WALK;
    public static AnimationManager.AnimationAccessor<MovementAnimation> OH_RUN;
    public static AnimationManager.AnimationAccessor<StaticAnimation> OH_JUMP_MOTION;
    public static AnimationManager.AnimationAccessor<StaticAnimation> OH_FALL;
    public static AnimationManager.AnimationAccessor<StaticAnimation> OH_LANDING;
    public static AnimationManager.AnimationAccessor<StaticAnimation> OH_SNEAK_IDLE;
    public static AnimationManager.AnimationAccessor<MovementAnimation> OH_SNEAK_WALK;

    /**
     * One-handed counterparts of the dash, jump, sneak and heavy attacks, built by the same
     * helpers as the two-handed versions.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_DASH;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_JUMP;
    public static AnimationManager.AnimationAccessor<AttackAnimation> OH_SNEAK_ATTACK;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> OH_RUN_HEAVY;
    public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> OH_AIR_HEAVY;

    /**
     * Power Stance attacks; each one puts colliders on both tool joints, either together in one
     * phase or one blade per phase.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO4;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PS_AIR_HEAVY;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PS_SNEAK_ATTACK;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO1;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO2;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO3;
    public static AnimationManager.AnimationAccessor<AttackAnimation> PS_RUN_HEAVY;

    // Guard, with the greatsword guard layer applied on the client
    public static AnimationManager.AnimationAccessor<StaticAnimation> GUARD;
    /**
     * Built as a GuardAnimation with a 0.15 transition and no guard layer, unlike GUARD.
     */
    public static AnimationManager.AnimationAccessor<GuardAnimation> GUARD_HIT;

    // Two-handed hold and movement set
    public static AnimationManager.AnimationAccessor<StaticAnimation> HOLD;
    /**
     * Movement animations are MovementAnimation, while jump, fall, landing and sneak idle are
     * StaticAnimation with a 0.1 or 0.15 transition.
     */
    public static AnimationManager.AnimationAccessor<MovementAnimation> WALK;
    public static AnimationManager.AnimationAccessor<MovementAnimation> RUN;
    public static AnimationManager.AnimationAccessor<StaticAnimation> JUMP_MOTION;
    public static AnimationManager.AnimationAccessor<StaticAnimation> FALL;
    public static AnimationManager.AnimationAccessor<StaticAnimation> LANDING;
    public static AnimationManager.AnimationAccessor<StaticAnimation> SNEAK_IDLE;
    public static AnimationManager.AnimationAccessor<MovementAnimation> SNEAK_WALK;

    /**
     * Shared hitbox for every non-heavy katana hit: attack, sneakAttack, psAttack, psSneakAttack,
     * phase1 and phase2; the heavy builders use GreatswordAnimations.HEAVY_COLLIDER instead.
     */
    public static final Collider COLLIDER = new MultiOBBCollider(3,
            0.1, 0.2, 1.0, 0.0, 0.0, -1.0);

    /**
     * Used both as the attack's transition time and as the phase antic, and as the start of the
     * turning lock in attack, psAttack, psTwoPhase and airTurn.
     */
    private static final float TRANSITION = 0.15F;
    public static final float BASE_ATTACK_SPEED = 1.6F;
    public static final float VANILLA_BASE_ATTACK_SPEED = 4.0F;
    /**
     * Difference from the vanilla base: 1.6 - 4.0 = -2.4.
     */
    public static final float ATTACK_SPEED_MODIFIER = BASE_ATTACK_SPEED - VANILLA_BASE_ATTACK_SPEED;
    private static final float ANTIC = 0.15F;
    /**
     * Per-phase damage multiplier for the two-phase Power Stance hits; the heavy phases scale it
     * by 1.2, giving 0.9.
     */
    private static final float TWO_PHASE_DAMAGE = 0.75F;
    private static final float PS_AUTO4_DAMAGE = 1.5F;
    private static final float PS_AIR_HEAVY_DAMAGE = 1.8F;
    private static final float PS_SNEAK_DAMAGE = 1.3F;
    /**
     * Start time of the turning lock that dashTurn adds, later than TRANSITION (0.25 vs 0.15).
     */
    private static final float DASH_TURN_ANTIC = 0.25F;

    /**
     * Assigns every accessor in this class. Each lambda receives its own accessor as the self
     * argument that the animation constructor needs.
     */
    public static void build(AnimationManager.AnimationBuilder builder) {
        // The armature supplies the toolR and toolL joints that the colliders attach to; toolOf
        // maps MAIN_HAND to toolR.
        HumanoidArmature arm = Armatures.BIPED.get();

        // Argument order is preDelay, contact, recovery, end, chain. Here the hit runs 0.25 to
        // 0.45, recovery starts at 0.65, the animation ends at 1.05, and basic attacks and skills
        // unlock at 0.5.
        AUTO1 = builder.nextAccessor("biped/katana/biped_katana_twohanded_auto1",
                a -> attack(a, arm, 0.25F, 0.45F, 0.65F, 1.05F, 0.5F));
        AUTO2 = builder.nextAccessor("biped/katana/biped_katana_twohanded_auto2",
                a -> attack(a, arm, 0.25F, 0.45F, 0.65F, 1.05F, 0.5F));
        AUTO3 = builder.nextAccessor("biped/katana/biped_katana_twohanded_auto3",
                a -> attack(a, arm, 0.25F, 0.45F, 0.65F, 1.05F, 0.5F));
        // Same shape as AUTO1 to AUTO3, but recovery moves to 0.85, the end to 1.25 and the chain
        // to 0.7, so the next step comes later.
        AUTO4 = builder.nextAccessor("biped/katana/biped_katana_twohanded_auto4",
                a -> attack(a, arm, 0.25F, 0.45F, 0.85F, 1.25F, 0.7F));
        // Trail runs over an explicit window instead of the one derived from preDelay/contact.
        AUTO5 = builder.nextAccessor("biped/katana/biped_katana_twohanded_auto5",
                a -> attack(a, arm, 0.45F, 0.65F, 1.05F, 1.25F, 1.05F, 0.38F, 0.6F));
        // The order of the calls sets the layering. attack() adds a turning lock from 0.15 to
        // 1.25. enterAtAuto2 queues the ENTER_AT_AUTO2 server event at 0.5, which equals contact.
        // dashTurn then adds another lock from 0.25 to 1.25.
        DASH = builder.nextAccessor("biped/katana/biped_katana_twohanded_dash_attack",
                a -> dashTurn(enterAtAuto2(attack(a, arm, 0.3F, 0.5F, 0.85F, 1.25F, 0.7F), 0.5F), 1.25F));
        // heavy() adds no turning lock of its own, so dashTurn supplies the only one, from 0.25 to
        // 1.25; the combo event uses the default ENTER_COMBO_BY_STANCE at contact 0.55.
        RUN_HEAVY = builder.nextAccessor("biped/katana/biped_katana_twohanded_dash_heavy",
                a -> dashTurn(heavy(a, arm, 0.35F, 0.55F, 1.0F, 1.25F, 0.85F), 1.25F));
        // airTurn adds a window from TRANSITION to 1.1, the same span attack() already locked,
        // because end is also 1.1.
        JUMP = builder.nextAccessor("biped/katana/biped_katana_twohanded_jump_auto",
                a -> airTurn(enterAtAuto2(attack(a, arm, 0.2F, 0.4F, 0.85F, 1.1F, 0.7F), 0.4F), 1.1F));
        // Passes ENTER_AT_AUTO2 instead of the default combo event, so it fires at contact 0.45;
        // airTurn supplies the turning lock from 0.15 to 1.2.
        AIR_HEAVY = builder.nextAccessor("biped/katana/biped_katana_twohanded_jump_heavy",
                a -> airTurn(heavy(a, arm, 0.25F, 0.45F, 1.0F, 1.2F, 0.85F,
                        GreatswordAnimations.ENTER_AT_AUTO2), 1.2F));
        // The sneak attack has no turn wrapper, so this file locks no turning for it.
        SNEAK_ATTACK = builder.nextAccessor("biped/katana/biped_katana_twohanded_sneak_attack",
                a -> sneakAttack(a, arm, 0.15F, 0.35F, 0.75F, 1.2F, 0.6F));

        // The one-handed hits open earlier (preDelay 0.2) than the two-handed ones (0.25), with
        // the same contact, recovery, end and chain.
        OH_AUTO1 = builder.nextAccessor("biped/katana/biped_katana_onehanded_auto1",
                a -> attack(a, arm, 0.2F, 0.45F, 0.65F, 1.05F, 0.5F));
        OH_AUTO2 = builder.nextAccessor("biped/katana/biped_katana_onehanded_auto2",
                a -> attack(a, arm, 0.2F, 0.45F, 0.65F, 1.05F, 0.5F));
        OH_AUTO3 = builder.nextAccessor("biped/katana/biped_katana_onehanded_auto3",
                a -> attack(a, arm, 0.2F, 0.45F, 0.65F, 1.05F, 0.5F));
        OH_AUTO4 = builder.nextAccessor("biped/katana/biped_katana_onehanded_auto4",
                a -> attack(a, arm, 0.25F, 0.5F, 0.8F, 1.25F, 0.65F));
        OH_AUTO5 = builder.nextAccessor("biped/katana/biped_katana_onehanded_auto5",
                a -> attack(a, arm, 0.25F, 0.5F, 0.95F, 1.25F, 0.95F));

        // The enterAtAuto2 time of 0.5 matches this attack's contact. In every use in this file,
        // the event time equals contact.
        OH_DASH = builder.nextAccessor("biped/katana/biped_katana_onehanded_dash_attack",
                a -> dashTurn(enterAtAuto2(attack(a, arm, 0.3F, 0.5F, 0.9F, 1.25F, 0.75F), 0.5F), 1.25F));
        OH_JUMP = builder.nextAccessor("biped/katana/biped_katana_onehanded_jump_auto",
                a -> airTurn(enterAtAuto2(attack(a, arm, 0.15F, 0.35F, 0.75F, 1.1F, 0.6F), 0.35F), 1.1F));
        OH_SNEAK_ATTACK = builder.nextAccessor("biped/katana/biped_katana_onehanded_sneak_attack",
                a -> sneakAttack(a, arm, 0.1F, 0.3F, 0.7F, 1.2F, 0.55F));
        OH_RUN_HEAVY = builder.nextAccessor("biped/katana/biped_katana_onehanded_dash_heavy",
                a -> dashTurn(heavy(a, arm, 0.25F, 0.45F, 0.95F, 1.25F, 0.85F), 1.25F));
        OH_AIR_HEAVY = builder.nextAccessor("biped/katana/biped_katana_onehanded_jump_heavy",
                a -> airTurn(heavy(a, arm, 0.3F, 0.5F, 0.95F, 1.2F, 0.8F,
                        GreatswordAnimations.ENTER_AT_AUTO2), 1.2F));

        // Power Stance attacks: both blades carry colliders.
        PS_AUTO4 = builder.nextAccessor("biped/katana/biped_katana_powerstance_auto4",
                a -> psAttack(a, arm, 0.6F, 0.8F, 1.05F, 1.45F, 1.05F));
        // psHeavy itself queues ENTER_AT_AUTO2 at contact 1.05 and applies the 1.8 multiplier;
        // airTurn locks turning from 0.15 to 1.2.
        PS_AIR_HEAVY = builder.nextAccessor("biped/katana/biped_katana_powerstance_jump_heavy",
                a -> airTurn(psHeavy(a, arm, 0.3F, 0.5F, 1.05F, 1.2F, 0.9F), 1.2F));
        // The sneak variant uses both blades and a 1.3 multiplier, and re-enters the combo at
        // contact 0.4.
        PS_SNEAK_ATTACK = builder.nextAccessor("biped/katana/biped_katana_powerstance_sneak_attack",
                a -> psSneakAttack(a, arm, 0.2F, 0.4F, 0.95F, 1.15F, 0.8F));
        // Two-phase PS combo: each phase swings one blade.
        PS_AUTO1 = builder.nextAccessor("biped/katana/biped_katana_powerstance_auto1",
                a -> psTwoPhase(a, arm, InteractionHand.OFF_HAND, 0.3F, 0.5F,
                        InteractionHand.MAIN_HAND, 0.55F, 0.75F, 0.9F, 1.3F, 0.75F));
        PS_AUTO2 = builder.nextAccessor("biped/katana/biped_katana_powerstance_auto2",
                a -> psTwoPhase(a, arm, InteractionHand.MAIN_HAND, 0.15F, 0.35F,
                        InteractionHand.OFF_HAND, 0.45F, 0.65F, 0.9F, 1.3F, 0.75F));
        PS_AUTO3 = builder.nextAccessor("biped/katana/biped_katana_powerstance_auto3",
                a -> psTwoPhase(a, arm, InteractionHand.OFF_HAND, 0.25F, 0.45F,
                        InteractionHand.MAIN_HAND, 0.5F, 0.7F, 0.9F, 1.3F, 0.75F));
        // psTwoPhaseHeavy queues ENTER_COMBO_BY_STANCE at the first close, 0.45, not at a final
        // contact; dashTurn supplies the only turning lock, from 0.25 to 1.25.
        PS_RUN_HEAVY = builder.nextAccessor("biped/katana/biped_katana_powerstance_dash_attack",
                a -> dashTurn(psTwoPhaseHeavy(a, arm, InteractionHand.MAIN_HAND, 0.25F, 0.45F,
                        InteractionHand.OFF_HAND, 0.5F, 0.7F, 1.1F, 1.25F, 0.95F), 1.25F));

        // The true flag makes the hold loop; the one-handed locomotion below mirrors the
        // two-handed set path for path.
        OH_HOLD = builder.nextAccessor("biped/katana/katana_hold_onehanded",
                a -> new StaticAnimation(true, a, Armatures.BIPED));
        OH_WALK = builder.nextAccessor("biped/katana/katana_onehanded_walk",
                a -> new MovementAnimation(true, a, Armatures.BIPED));
        OH_RUN = builder.nextAccessor("biped/katana/katana_onehanded_run",
                a -> new MovementAnimation(true, a, Armatures.BIPED));
        // Jump and landing pass false, so they play once; fall and sneak idle pass true and loop.
        OH_JUMP_MOTION = builder.nextAccessor("biped/katana/katana_onehanded_jump",
                a -> new StaticAnimation(0.1F, false, a, Armatures.BIPED));
        OH_FALL = builder.nextAccessor("biped/katana/katana_onehanded_fall",
                a -> new StaticAnimation(0.1F, true, a, Armatures.BIPED));
        OH_LANDING = builder.nextAccessor("biped/katana/katana_onehanded_landing",
                a -> new StaticAnimation(0.1F, false, a, Armatures.BIPED));
        OH_SNEAK_IDLE = builder.nextAccessor("biped/katana/katana_onehanded_sneak_idle",
                a -> new StaticAnimation(0.15F, true, a, Armatures.BIPED));
        OH_SNEAK_WALK = builder.nextAccessor("biped/katana/katana_onehanded_sneak",
                a -> new MovementAnimation(true, a, Armatures.BIPED));

        // The factory builds the base animation on both sides and adds the guard layer only when
        // running on the physical client.
        GUARD = builder.nextAccessor("biped/katana/biped_katana_guard",
                a -> {
                    StaticAnimation anim = new StaticAnimation(0.15F, true, a, Armatures.BIPED);
                    // GreatswordGuardLayer comes from the client package, so the check keeps a
                    // dedicated server from calling it.
                    if (FMLEnvironment.dist == Dist.CLIENT) {
                        GreatswordGuardLayer.apply(anim);
                    }
                    return anim;
                });
        GUARD_HIT = builder.nextAccessor("biped/katana/biped_katana_guard_hit",
                a -> new GuardAnimation(0.15F, a, Armatures.BIPED));

        // The two-handed hold and locomotion use the same constructors and transition times as the
        // one-handed set above.
        HOLD = builder.nextAccessor("biped/katana/katana_hold_twohanded",
                a -> new StaticAnimation(true, a, Armatures.BIPED));
        WALK = builder.nextAccessor("biped/katana/katana_twohanded_walk",
                a -> new MovementAnimation(true, a, Armatures.BIPED));
        RUN = builder.nextAccessor("biped/katana/katana_twohanded_run",
                a -> new MovementAnimation(true, a, Armatures.BIPED));
        JUMP_MOTION = builder.nextAccessor("biped/katana/katana_twohanded_jump",
                a -> new StaticAnimation(0.1F, false, a, Armatures.BIPED));
        FALL = builder.nextAccessor("biped/katana/katana_twohanded_fall",
                a -> new StaticAnimation(0.1F, true, a, Armatures.BIPED));
        LANDING = builder.nextAccessor("biped/katana/katana_twohanded_landing",
                a -> new StaticAnimation(0.1F, false, a, Armatures.BIPED));
        SNEAK_IDLE = builder.nextAccessor("biped/katana/katana_twohanded_sneak_idle",
                a -> new StaticAnimation(0.15F, true, a, Armatures.BIPED));
        SNEAK_WALK = builder.nextAccessor("biped/katana/katana_twohanded_sneak",
                a -> new MovementAnimation(true, a, Armatures.BIPED));
    }

    /**
     * Shorthand for the full overload. The -1 trail bounds fail its non-negative test, so the
     * trail is derived from preDelay and contact.
     */
    private static BasicAttackAnimation attack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end,
            float chain) {
        return attack(self, arm, preDelay, contact, recovery, end, chain, -1.0F, -1.0F);
    }

    /**
     * Both trailFrom and trailTo must be non-negative to use an explicit window; if either is
     * negative, the derived window is used instead.
     */
    private static BasicAttackAnimation attack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end,
            float chain, float trailFrom, float trailTo) {
        // A single main-hand phase on toolR. The phase antic equals the TRANSITION value, 0.15,
        // followed by the preDelay, contact, recovery and end given by the caller.
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, self,
                Armatures.BIPED,
                new AttackAnimation.Phase[]{
                        new AttackAnimation.Phase(0.0F, TRANSITION, preDelay, contact,
                                recovery, end, InteractionHand.MAIN_HAND,
                                arm.toolR, COLLIDER)});
        // Basic attacks and skills stay blocked from 0 until chain; for AUTO1 that means the next
        // input is accepted only after 0.5.
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        // Turning is locked from 0.15 until the animation's end; callers that wrap the result in
        // dashTurn or airTurn add a second window on top.
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED,
                BASE_ATTACK_SPEED);
        // A negative sentinel in either bound selects the derived window.
        if (trailFrom >= 0.0F && trailTo >= 0.0F) {
            addTrailAt(anim, trailFrom, trailTo);
        } else {
            addTrail(anim, preDelay, contact);
        }
        return anim;
    }

    /**
     * Locks turning from TRANSITION to end on any StaticAnimation and returns the same instance so
     * it can wrap heavy() and psHeavy() as well as attack().
     */
    private static <A extends StaticAnimation> A airTurn(A anim, float end) {
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        return anim;
    }

    /**
     * Schedules ENTER_AT_AUTO2 on the server side at time at; callers pass the wrapped attack's
     * contact time.
     */
    private static BasicAttackAnimation enterAtAuto2(BasicAttackAnimation anim, float at) {
        anim.addEvents(AnimationEvent.InTimeEvent.create(at, GreatswordAnimations.ENTER_AT_AUTO2, AnimationEvent.Side.SERVER));
        return anim;
    }

    /**
     * Defaults the combo entry event to ENTER_COMBO_BY_STANCE; the airborne heavies call the
     * overload below to pass ENTER_AT_AUTO2.
     */
    private static ChargedHeavyAttackAnimation heavy(AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end,
            float chain) {
        return heavy(self, arm, preDelay, contact, recovery, end, chain, GreatswordAnimations.ENTER_COMBO_BY_STANCE);
    }

    /**
     * Unlike attack(), this adds no turning lock and no explicit trail window; callers wrap it in
     * dashTurn or airTurn to lock turning.
     */
    private static ChargedHeavyAttackAnimation heavy(AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end,
            float chain, AnimationEvent.E0 comboEnter) {
        // The phase antic is 0.0 rather than TRANSITION, and the heavy collider replaces COLLIDER;
        // NO_CHARGE_MULT is passed through unchanged.
        ChargedHeavyAttackAnimation anim = new ChargedHeavyAttackAnimation(TRANSITION, self,
                GreatswordAnimations.NO_CHARGE_MULT, Armatures.BIPED,
                new AttackAnimation.Phase(0.0F, 0.0F, preDelay, contact,
                        recovery, end, InteractionHand.MAIN_HAND,
                        arm.toolR, GreatswordAnimations.HEAVY_COLLIDER));
        // Chaining gates match attack(): basic attacks and skills unlock at chain.
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED,
                BASE_ATTACK_SPEED);
        // Runs the combo-entry event at contact time on the server.
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, comboEnter, AnimationEvent.Side.SERVER));
        // The trail is always derived from preDelay and contact here; there is no explicit-window
        // path.
        addTrail(anim, preDelay, contact);
        return anim;
    }

    // Power Stance single hit: both blades carry colliders, with extra damage.
    private static BasicAttackAnimation psAttack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end,
            float chain) {
        // One main-hand phase with two joint–collider pairs, so toolR and toolL both hit during
        // the same window.
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, self,
                Armatures.BIPED,
                new AttackAnimation.Phase[]{
                        new AttackAnimation.Phase(0.0F, TRANSITION, preDelay, contact,
                                recovery, end, InteractionHand.MAIN_HAND,
                                new AttackAnimation.JointColliderPair[]{
                                        AttackAnimation.JointColliderPair.of(arm.toolR, COLLIDER),
                                        AttackAnimation.JointColliderPair.of(arm.toolL, COLLIDER)})});
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED,
                BASE_ATTACK_SPEED);
        // The 1.5 multiplier is set on the animation, not per phase, so it covers both blades'
        // hits.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER,
                ValueModifier.multiplier(PS_AUTO4_DAMAGE));
        addDualTrail(anim, preDelay, contact);
        return anim;
    }

    /**
     * Airborne dual-blade heavy. Like heavy(), it has a phase antic of 0.0, the heavy collider and
     * no turning lock, but it puts colliders on both tools and uses the 1.8 multiplier.
     */
    private static AttackAnimation psHeavy(AnimationManager.AnimationAccessor<AttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end,
            float chain) {
        AttackAnimation anim = new AttackAnimation(TRANSITION, self,
                Armatures.BIPED,
                new AttackAnimation.Phase[]{
                        new AttackAnimation.Phase(0.0F, 0.0F, preDelay, contact,
                                recovery, end, InteractionHand.MAIN_HAND,
                                new AttackAnimation.JointColliderPair[]{
                                        AttackAnimation.JointColliderPair.of(arm.toolR, GreatswordAnimations.HEAVY_COLLIDER),
                                        AttackAnimation.JointColliderPair.of(arm.toolL, GreatswordAnimations.HEAVY_COLLIDER)})});
        // The multiplier is added before the chaining states; each call only adds its own entry,
        // so the order makes no difference here.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER,
                ValueModifier.multiplier(PS_AIR_HEAVY_DAMAGE));
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED,
                BASE_ATTACK_SPEED);
        // The event is fixed to ENTER_AT_AUTO2 at contact, with no parameter to choose it as
        // heavy() has.
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, GreatswordAnimations.ENTER_AT_AUTO2, AnimationEvent.Side.SERVER));
        addDualTrail(anim, preDelay, contact);
        return anim;
    }

    /**
     * Single main-hand hit at a reduced 0.85 damage multiplier; it re-enters the combo by stance
     * at contact and adds no turning lock.
     */
    private static AttackAnimation sneakAttack(AnimationManager.AnimationAccessor<AttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end,
            float chain) {
        AttackAnimation anim = new AttackAnimation(TRANSITION, self,
                Armatures.BIPED,
                new AttackAnimation.Phase[]{
                        new AttackAnimation.Phase(0.0F, TRANSITION, preDelay, contact,
                                recovery, end, InteractionHand.MAIN_HAND,
                                arm.toolR, COLLIDER)});
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED,
                BASE_ATTACK_SPEED);
        // The literal 0.85 is the only damage multiplier in this file not held in a named
        // constant.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER,
                ValueModifier.multiplier(0.85F));
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, GreatswordAnimations.ENTER_COMBO_BY_STANCE, AnimationEvent.Side.SERVER));
        addTrail(anim, preDelay, contact);
        return anim;
    }

    // Two-phase PS attack: one blade per phase, each phase at reduced damage, trailed separately.
    private static BasicAttackAnimation psTwoPhase(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
            HumanoidArmature arm, InteractionHand hand1, float open1, float close1,
            InteractionHand hand2, float open2, float close2,
            float recovery, float end, float chain) {
        // The phases meet at open2: phase1 recovers and ends at open2, and phase2 starts there, so
        // the second blade's window follows without a gap.
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, self,
                Armatures.BIPED,
                new AttackAnimation.Phase[]{
                        phase1(arm, hand1, open1, close1, open2),
                        phase2(arm, hand2, open2, close2, recovery, end)});
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED,
                BASE_ATTACK_SPEED);
        // Each phase gets its own trail on its own hand, instead of one trail on both blades.
        addPhaseTrails(anim, hand1, open1, close1, hand2, open2, close2);
        return anim;
    }

    // Heavy two-phase PS attack; re-enters the combo when the first phase closes.
    private static AttackAnimation psTwoPhaseHeavy(AnimationManager.AnimationAccessor<AttackAnimation> self,
            HumanoidArmature arm, InteractionHand hand1, float open1, float close1,
            InteractionHand hand2, float open2, float close2,
            float recovery, float end, float chain) {
        // Same phase layout as psTwoPhase, but built with the heavy phases, as a plain
        // AttackAnimation, and with no turning lock.
        AttackAnimation anim = new AttackAnimation(TRANSITION, self,
                Armatures.BIPED,
                new AttackAnimation.Phase[]{
                        heavyPhase1(arm, hand1, open1, close1, open2),
                        heavyPhase2(arm, hand2, open2, close2, recovery, end)});
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED,
                BASE_ATTACK_SPEED);
        // Fires when the first blade's hit window closes (close1), before the second phase has
        // opened.
        anim.addEvents(AnimationEvent.InTimeEvent.create(close1, GreatswordAnimations.ENTER_COMBO_BY_STANCE, AnimationEvent.Side.SERVER));
        addPhaseTrails(anim, hand1, open1, close1, hand2, open2, close2);
        return anim;
    }

    /**
     * Locks turning from 0.25 instead of TRANSITION; on attack() results this window sits
     * alongside the 0.15 lock already added.
     */
    private static <A extends StaticAnimation> A dashTurn(A anim, float end) {
        anim.newTimePair(DASH_TURN_ANTIC, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        return anim;
    }

    /**
     * The recovery and end are both set to boundary (the second phase's open time), so this phase
     * has no recovery span of its own.
     */
    private static AttackAnimation.Phase phase1(HumanoidArmature arm, InteractionHand hand,
            float open, float close, float boundary) {
        return damaged(new AttackAnimation.Phase(0.0F, TRANSITION, open, close, boundary, boundary,
                hand, new AttackAnimation.JointColliderPair[]{
                AttackAnimation.JointColliderPair.of(toolOf(arm, hand), COLLIDER)}), TWO_PHASE_DAMAGE);
    }

    /**
     * The start, antic and preDelay all equal open, so the hit window opens the moment the phase
     * begins and runs to close.
     */
    private static AttackAnimation.Phase phase2(HumanoidArmature arm, InteractionHand hand,
            float open, float close, float recovery, float end) {
        return damaged(new AttackAnimation.Phase(open, open, open, close, recovery, end,
                hand, new AttackAnimation.JointColliderPair[]{
                AttackAnimation.JointColliderPair.of(toolOf(arm, hand), COLLIDER)}), TWO_PHASE_DAMAGE);
    }

    /**
     * Like phase1, but with an antic of 0.0 and the heavy collider; the damage multiplier is 0.75
     * × 1.2 = 0.9.
     */
    private static AttackAnimation.Phase heavyPhase1(HumanoidArmature arm, InteractionHand hand,
            float open, float close, float boundary) {
        return damaged(new AttackAnimation.Phase(0.0F, 0.0F, open, close, boundary, boundary,
                hand, new AttackAnimation.JointColliderPair[]{
                AttackAnimation.JointColliderPair.of(toolOf(arm, hand), GreatswordAnimations.HEAVY_COLLIDER)}), TWO_PHASE_DAMAGE * 1.2F);
    }

    /**
     * Like phase2, but with the heavy collider and the 0.9 multiplier.
     */
    private static AttackAnimation.Phase heavyPhase2(HumanoidArmature arm, InteractionHand hand,
            float open, float close, float recovery, float end) {
        return damaged(new AttackAnimation.Phase(open, open, open, close, recovery, end,
                hand, new AttackAnimation.JointColliderPair[]{
                AttackAnimation.JointColliderPair.of(toolOf(arm, hand), GreatswordAnimations.HEAVY_COLLIDER)}), TWO_PHASE_DAMAGE * 1.2F);
    }

    /**
     * Attaches the damage multiplier to the phase itself, so each phase of a two-phase attack
     * scales on its own; it returns the result of p.addProperty.
     */
    private static AttackAnimation.Phase damaged(AttackAnimation.Phase p, float multiplier) {
        return p.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(multiplier));
    }

    /**
     * Any hand other than MAIN_HAND maps to toolL.
     */
    private static Joint toolOf(HumanoidArmature arm, InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? arm.toolR : arm.toolL;
    }

    /**
     * Each trail starts at trailStart(open, close) for its phase and ends at that phase's close;
     * PS_AUTO1's second trail, for example, ends at 0.75.
     */
    private static void addPhaseTrails(StaticAnimation anim, InteractionHand hand1, float open1,
            float close1, InteractionHand hand2, float open2, float close2) {
        // Trails belong to the client package, so they are attached only on the physical client;
        // on a server the animation is returned without them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            GreatswordTrails.addKatanaPerPhase(anim,
                    hand1, GreatswordAnimations.trailStart(open1, close1), close1,
                    hand2, GreatswordAnimations.trailStart(open2, close2), close2);
        }
    }

    // Power Stance sneak attack: both blades, extra damage, re-enters the combo at contact.
    private static AttackAnimation psSneakAttack(AnimationManager.AnimationAccessor<AttackAnimation> self,
            HumanoidArmature arm, float preDelay, float contact, float recovery, float end,
            float chain) {
        // Mirrors psAttack's single phase with both blades, but returns a plain AttackAnimation
        // with no turning lock.
        AttackAnimation anim = new AttackAnimation(TRANSITION, self,
                Armatures.BIPED,
                new AttackAnimation.Phase[]{
                        new AttackAnimation.Phase(0.0F, TRANSITION, preDelay, contact,
                                recovery, end, InteractionHand.MAIN_HAND,
                                new AttackAnimation.JointColliderPair[]{
                                        AttackAnimation.JointColliderPair.of(arm.toolR, COLLIDER),
                                        AttackAnimation.JointColliderPair.of(arm.toolL, COLLIDER)})});
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED,
                BASE_ATTACK_SPEED);
        // The 1.3 multiplier sits on the animation and covers both blades' hits.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER,
                ValueModifier.multiplier(PS_SNEAK_DAMAGE));
        anim.addEvents(AnimationEvent.InTimeEvent.create(contact, GreatswordAnimations.ENTER_COMBO_BY_STANCE, AnimationEvent.Side.SERVER));
        addDualTrail(anim, preDelay, contact);
        return anim;
    }

    /**
     * The trail ends at contact and starts at whatever trailStart computes from preDelay and
     * contact.
     */
    private static void addTrail(StaticAnimation anim, float preDelay, float contact) {
        addTrailAt(anim, GreatswordAnimations.trailStart(preDelay, contact), contact);
    }

    /**
     * Takes explicit start and end times; attack() calls it directly when an explicit trail window
     * is given.
     */
    private static void addTrailAt(StaticAnimation anim, float startTime, float endTime) {
        // The client check keeps GreatswordTrails from being called on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            GreatswordTrails.addKatana(anim, startTime, endTime);
        }
    }

    // Power Stance attacks swing both blades - trail both.
    private static void addDualTrail(StaticAnimation anim, float preDelay, float contact) {
        // A single call covers both blades over one shared window ending at contact.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            GreatswordTrails.addDualKatana(anim, GreatswordAnimations.trailStart(preDelay, contact), contact);
        }
    }

    /**
     * Private constructor: the class holds only static accessors and builders, so it is never
     * instantiated.
     */
    private KatanaAnimations() {
    }
}
