/*
 * Registers off-hand versions of the greatsword, katana and sword light attacks with Epic Fight's
 * animation builder. build takes the builder and the biped armature and stores one accessor per
 * attack in the public fields, which stay null until it runs. Each accessor's factory calls left
 * with that move's timings, and left turns them into one off-hand attack phase with input locks.
 * left also sets the playback speed from offhandPlayback, which computes a rate from the off-hand
 * stack's attribute modifiers. Trails are attached only on the client.
 */
package com.er.gameasset;

import com.er.client.GreatswordTrails;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class LeftHandAnimations {

    // -- One-hand (left) --
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> GS_AUTO1, GS_AUTO2, GS_AUTO3, GS_AUTO4,
            GS_DASH, GS_JUMP, GS_SNEAK;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> KA_AUTO1, KA_AUTO2, KA_AUTO3, KA_AUTO4,
            KA_AUTO5, KA_DASH, KA_JUMP, KA_SNEAK;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> SW_AUTO1, SW_AUTO2, SW_AUTO3, SW_DASH,
            SW_JUMP, SW_SNEAK;

    private static final String GS = "biped/greatsword/lefthand/";
    private static final String KA = "biped/katana/lefthand/";
    private static final String SW = "biped/sword/lefthand/";
    /**
     * Speed at which an animation plays at rate 1.0; offhandPlayback divides the item's computed
     * speed by it, so a speed of 1.6 plays greatsword moves at 1.6 and katana or sword moves at
     * 1.0.
     */
    private static final float GS_BASIS = 1.0F;
    private static final float KA_BASIS = 1.6F;
    private static final float SW_BASIS = 1.6F;

    /**
     * Serves three roles in left: the blend-in time, the phase's second timing value and the start
     * of the turning lock.
     */
    private static final float TRANSITION = 0.15F;
    private static final float ANTIC = 0.15F;

    private LeftHandAnimations() {
    }

    /**
     * Each call passes the basis speed, then the pre-delay, contact, recovery, end and chain times
     * in that order; for example KA_AUTO1 blocks attacks and skills until 0.50 and locks turning
     * from 0.15 to 1.05.
     */
    static void build(AnimationManager.AnimationBuilder builder, HumanoidArmature arm) {
        GS_AUTO1 = builder.nextAccessor(GS + "biped_greatsword_onehanded_auto1",
                a -> left(a, arm, GS_BASIS, 0.25F, 0.45F, 0.90F, 1.40F, 0.75F));
        GS_AUTO2 = builder.nextAccessor(GS + "biped_greatsword_onehanded_auto2",
                a -> left(a, arm, GS_BASIS, 0.25F, 0.45F, 0.90F, 1.40F, 0.75F));
        GS_AUTO3 = builder.nextAccessor(GS + "biped_greatsword_onehanded_auto3",
                a -> left(a, arm, GS_BASIS, 0.25F, 0.45F, 0.90F, 1.40F, 0.75F));
        GS_AUTO4 = builder.nextAccessor(GS + "biped_greatsword_onehanded_auto4",
                a -> left(a, arm, GS_BASIS, 0.35F, 0.55F, 1.15F, 1.40F, 1.15F));
        GS_DASH = builder.nextAccessor(GS + "biped_greatsword_onehanded_dash_attack",
                a -> left(a, arm, GS_BASIS, 0.40F, 0.60F, 1.10F, 1.45F, 0.85F));
        GS_JUMP = builder.nextAccessor(GS + "greatsword_onehanded_jump_auto",
                a -> left(a, arm, GS_BASIS, 0.30F, 0.50F, 1.10F, 1.30F, 0.85F));
        GS_SNEAK = builder.nextAccessor(GS + "biped_greatsword_onehanded_sneak_attack",
                a -> left(a, arm, GS_BASIS, 0.15F, 0.35F, 1.10F, 1.30F, 0.75F));

        KA_AUTO1 = builder.nextAccessor(KA + "biped_katana_onehanded_auto1",
                a -> left(a, arm, KA_BASIS, 0.20F, 0.45F, 0.65F, 1.05F, 0.50F));
        KA_AUTO2 = builder.nextAccessor(KA + "biped_katana_onehanded_auto2",
                a -> left(a, arm, KA_BASIS, 0.20F, 0.45F, 0.65F, 1.05F, 0.50F));
        KA_AUTO3 = builder.nextAccessor(KA + "biped_katana_onehanded_auto3",
                a -> left(a, arm, KA_BASIS, 0.20F, 0.45F, 0.65F, 1.05F, 0.50F));
        KA_AUTO4 = builder.nextAccessor(KA + "biped_katana_onehanded_auto4",
                a -> left(a, arm, KA_BASIS, 0.25F, 0.50F, 0.80F, 1.25F, 0.65F));
        KA_AUTO5 = builder.nextAccessor(KA + "biped_katana_onehanded_auto5",
                a -> left(a, arm, KA_BASIS, 0.25F, 0.50F, 0.95F, 1.25F, 0.95F));
        KA_DASH = builder.nextAccessor(KA + "biped_katana_onehanded_dash_attack",
                a -> left(a, arm, KA_BASIS, 0.30F, 0.50F, 0.90F, 1.25F, 0.75F));
        KA_JUMP = builder.nextAccessor(KA + "biped_katana_onehanded_jump_auto",
                a -> left(a, arm, KA_BASIS, 0.15F, 0.35F, 0.75F, 1.10F, 0.60F));
        KA_SNEAK = builder.nextAccessor(KA + "biped_katana_onehanded_sneak_attack",
                a -> left(a, arm, KA_BASIS, 0.10F, 0.30F, 0.70F, 1.20F, 0.55F));

        SW_AUTO1 = builder.nextAccessor(SW + "biped_sword_onehanded_auto1",
                a -> left(a, arm, SW_BASIS, 0.25F, 0.45F, 0.60F, 1.05F, 0.50F));
        SW_AUTO2 = builder.nextAccessor(SW + "biped_sword_onehanded_auto2",
                a -> left(a, arm, SW_BASIS, 0.15F, 0.35F, 0.60F, 1.05F, 0.45F));
        SW_AUTO3 = builder.nextAccessor(SW + "biped_sword_onehanded_auto3",
                a -> left(a, arm, SW_BASIS, 0.20F, 0.40F, 0.60F, 1.05F, 0.45F));
        SW_DASH = builder.nextAccessor(SW + "biped_sword_onehanded_dash_attack",
                a -> left(a, arm, SW_BASIS, 0.30F, 0.50F, 0.90F, 1.25F, 0.75F));
        SW_JUMP = builder.nextAccessor(SW + "biped_sword_onehanded_jump_auto",
                a -> left(a, arm, SW_BASIS, 0.20F, 0.40F, 0.85F, 1.10F, 0.70F));
        SW_SNEAK = builder.nextAccessor(SW + "biped_sword_onehanded_sneak_attack",
                a -> left(a, arm, SW_BASIS, 0.10F, 0.30F, 0.65F, 1.20F, 0.50F));
    }

    /**
     * Builds one off-hand attack: a single phase on arm.toolL that uses the shared greatsword
     * collider for every weapon type, with the timing values in the order given.
     */
    private static BasicAttackAnimation left(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
            HumanoidArmature arm, float basis, float preDelay, float contact, float recovery, float end, float chain) {
        BasicAttackAnimation anim = new BasicAttackAnimation(TRANSITION, self, Armatures.BIPED,
                new AttackAnimation.Phase(0.0F, TRANSITION, preDelay, contact, recovery, end, InteractionHand.OFF_HAND,
                        arm.toolL, GreatswordAnimations.COLLIDER));
        // Basic attacks and skills stay blocked from the start until chain, which in every call
        // from build comes before end, so input reopens before the animation ends.
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        anim.newTimePair(TRANSITION, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
        // False keeps the player's combo counter from being reset, so these swings continue the
        // current combo.
        anim.addProperty(AnimationProperty.ActionAnimationProperty.RESET_PLAYER_COMBO_COUNTER, false);
        // The lambda ignores every argument except the entity patch, so the rate depends only on
        // the off-hand stack and this move's basis.
        anim.addProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER,
                (AnimationProperty.PlaybackSpeedModifier) (a, ep, spd, prev, cur) -> offhandPlayback(ep, basis));
        anim.addProperty(AnimationProperty.AttackAnimationProperty.ATTACK_SPEED_FACTOR, 0.0F);
        // Off-hand hits deal 0.85 times the normal damage.
        anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.85F));
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The trail begins 0.1 before the pre-delay ends; for GS_AUTO1 it runs from 0.15 to
            // 0.45. The dist check keeps the trail calls on the client.
            GreatswordTrails.addLeft(anim, preDelay - 0.1F, contact);
        }
        return anim;
    }

    // Playback rate from the off-hand item's attack speed relative to the animation's basis speed.
    private static float offhandPlayback(LivingEntityPatch<?> patch, float basis) {
        // A null patch or a non-positive basis yields the neutral rate 1.0, which also avoids
        // dividing by zero below.
        if (patch == null || basis <= 0.0F) return 1.0F;
        ItemStack off = patch.getOriginal().m_21206_();
        // When m_41619_ reports true for the stack, no modifiers are read and the rate stays 1.0.
        if (off.m_41619_()) return 1.0F;
        double addition = 0.0, multiplyBase = 0.0, multiplyTotal = 1.0;
        // Modifiers are read for the MAINHAND slot, so the stack in off is rated as if it were
        // held in the main hand.
        for (AttributeModifier m : off.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22283_)) {
            switch (m.m_22217_()) {
                case ADDITION -> addition += m.m_22218_();
                case MULTIPLY_BASE -> multiplyBase += m.m_22218_();
                case MULTIPLY_TOTAL -> multiplyTotal *= 1.0 + m.m_22218_();
            }
        }
        // Starts from a base of 4.0: additions are summed, base multipliers are summed into one
        // factor, and each total multiplier applies in turn. One ADDITION of -2.4 gives 1.6, which
        // is rate 1.6 for a greatsword move and 1.0 for a katana move.
        double speed = (4.0 + addition) * (1.0 + multiplyBase) * multiplyTotal;
        return Mth.m_14036_((float) (speed / basis), 0.5F, 2.0F);
    }
}
