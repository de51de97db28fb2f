package com.er.skill;

import com.er.combat.HeavyChainTracker;
import com.er.combat.Powerstance;
import com.er.gameasset.GreatswordAnimations;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.SynchedAnimationVariableKeys;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.modules.ChargeableSkill;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

/**
 * Weapon-innate heavy attack.
 *
 * <p>Holding the key plays a charge animation; releasing it plays the matching attack, with
 * stamina priced by how long the charge was held. A heavy released shortly after another
 * heavy uses the second charge/attack pair. Pressing while sprinting or airborne fires a
 * running or airborne heavy immediately for a flat stamina cost. Powerstance multiplies every
 * cost.</p>
 */
public class GreatswordHeavySkill extends WeaponInnateSkill implements ChargeableSkill {

    /** Charging animation — played while the key is held. */
    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> chargingAnimation;
    /**
     * Charge pose for the second heavy in a chain. Its presence on release selects
     * secondAttackAnimation.
     */
    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> secondChargingAnimation;
    /** Charged attack — played once holding ends. */
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> attackAnimation;
    /** Charged attack for the second heavy in a heavy→heavy chain. */
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> secondAttackAnimation;
    /** One-hand counterparts — played when the off-hand holds an item. */
    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> ohChargingAnimation;
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> ohAttackAnimation;
    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> ohSecondChargingAnimation;
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> ohSecondAttackAnimation;
    /** Running heavy — sprint + press; no charge, fires immediately. */
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> runningAnimation;
    /** Airborne heavy — fires immediately when pressed in the air. */
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> airAnimation;
    /**
     * One-hand running and airborne heavies, used when not in powerstance.
     */
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> ohRunningAnimation;
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> ohAirAnimation;
    /** Powerstance running/airborne heavies. */
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> psAirAnimation;
    /**
     * Powerstance has only running and airborne clips. Its charged heavies still come from the
     * two-hand or one-hand set.
     */
    private final AnimationManager.AnimationAccessor<? extends AttackAnimation> psRunningAnimation;

    /** Charging ticks stored for the running heavy. */
    private static final int RUN_DAMAGE_TICKS = 8;
    /** Charging ticks stored for the airborne heavy. */
    private static final int AIR_DAMAGE_TICKS = 12;
    /** Running attack stamina cost — single swing. */
    private static final float RUN_STAMINA = 4.0f;
    /** Airborne attack stamina cost — single swing. */
    private static final float AIR_STAMINA = 4.0f;
    /** Stamina required to start a standing charge. */
    private static final float CHARGE_MIN_STAMINA = 3.0f;
    /** Powerstance multiplies all heavy stamina costs — applied at every cost/gate site. */
    private static final float POWERSTANCE_STAMINA_MULT = 1.5f;
    /**
     * Example: AIR_STAMINA 4 becomes 6 and CHARGE_MIN_STAMINA 3 becomes 4.5 in powerstance. The
     * spending sites apply getModifiedStaminaConsume after this, but the gate in resourcePredicate
     * does not.
     */
    private static float gripStamina(PlayerPatch<?> executor, float cost) {
        return isPowerstance(executor) ? cost * POWERSTANCE_STAMINA_MULT : cost;
    }

    /** Animation set for one grip: first/second charge and attack, running and airborne heavies. */
    public record HeavyClips(
            AnimationManager.AnimationAccessor<? extends StaticAnimation> charge,
            AnimationManager.AnimationAccessor<? extends AttackAnimation> attack,
            AnimationManager.AnimationAccessor<? extends StaticAnimation> secondCharge,
            AnimationManager.AnimationAccessor<? extends AttackAnimation> second,
            AnimationManager.AnimationAccessor<? extends AttackAnimation> running,
            AnimationManager.AnimationAccessor<? extends AttackAnimation> air) {

        /** One charge/attack pair used for every slot. */
        public static HeavyClips uniform(AnimationManager.AnimationAccessor<? extends StaticAnimation> charge,
                                         AnimationManager.AnimationAccessor<? extends AttackAnimation> attack) {
            // The running and airborne slots reuse the attack, so all four attack slots play the
            // same clip.
            return new HeavyClips(charge, attack, charge, attack, attack, attack);
        }
    }

    public static HeavyClips greatswordTwoHand() {
        return new HeavyClips(
                GreatswordAnimations.HEAVY_CHARGE,
                GreatswordAnimations.HEAVY_ATTACK,
                GreatswordAnimations.SECOND_CHARGE,
                GreatswordAnimations.SECOND_HEAVY_ATTACK,
                GreatswordAnimations.RUN_HEAVY,
                GreatswordAnimations.AIR_HEAVY);
    }

    public static HeavyClips greatswordOneHand() {
        return new HeavyClips(
                GreatswordAnimations.OH_HEAVY_CHARGE,
                GreatswordAnimations.OH_HEAVY_ATTACK,
                GreatswordAnimations.OH_SECOND_CHARGE,
                GreatswordAnimations.OH_SECOND_HEAVY_ATTACK,
                GreatswordAnimations.OH_RUN_HEAVY,
                GreatswordAnimations.OH_AIR_HEAVY);
    }

    public static HeavyClips greatswordPowerstance() {
        return new HeavyClips(
                GreatswordAnimations.OH_HEAVY_CHARGE,
                GreatswordAnimations.OH_HEAVY_ATTACK,
                GreatswordAnimations.OH_SECOND_CHARGE,
                GreatswordAnimations.OH_SECOND_HEAVY_ATTACK,
                GreatswordAnimations.PS_RUN_HEAVY,
                GreatswordAnimations.PS_AIR_HEAVY);
    }

    public GreatswordHeavySkill(SkillBuilder<? extends WeaponInnateSkill> builder) {
        this(builder, greatswordTwoHand(), greatswordOneHand(), greatswordPowerstance());
    }

    /**
     * Only running() and air() are read from the powerstance set. Its charge, attack and
     * second-heavy slots are ignored.
     */
    public GreatswordHeavySkill(SkillBuilder<? extends WeaponInnateSkill> builder, HeavyClips twoHand,
                                HeavyClips oneHand, HeavyClips powerstance) {
        super(builder);
        this.chargingAnimation = twoHand.charge();
        this.attackAnimation = twoHand.attack();
        this.secondChargingAnimation = twoHand.secondCharge();
        this.secondAttackAnimation = twoHand.second();
        this.runningAnimation = twoHand.running();
        this.airAnimation = twoHand.air();
        this.ohChargingAnimation = oneHand.charge();
        this.ohAttackAnimation = oneHand.attack();
        this.ohSecondChargingAnimation = oneHand.secondCharge();
        this.ohSecondAttackAnimation = oneHand.second();
        this.ohRunningAnimation = oneHand.running();
        this.ohAirAnimation = oneHand.air();
        this.psRunningAnimation = powerstance.running();
        this.psAirAnimation = powerstance.air();
    }

    @Override
    public List<Component> getTooltipOnItem(ItemStack itemStack, CapabilityItem cap, PlayerPatch<?> playerpatch) {
        // A new empty list each call, so the item tooltip gets no skill lines.
        return new ArrayList<>();
    }

    @Override
    public ResourceLocation getSkillTexture() {
        return new ResourceLocation("er_animations", "textures/gui/skills/empty.png");
    }

    @Override
    public boolean isExecutableState(PlayerPatch<?> executor) {
        // Blocked while m_5833_ is true or while the entity state forbids skills.
        return !executor.getOriginal().m_5833_() && executor.getEntityState().canUseSkill();
    }

    /** Airborne: off the ground, not in water, and not yet falling faster than -0.05. */
    private static boolean airborneForHeavy(LivingEntity le) {
        return !le.m_20096_() && !le.m_20069_()
                && le.m_20184_().m_7098_() > -0.05d;
    }

    /**
     * Stamina gate: airborne and running heavies need their flat cost, standing charges need
     * the minimum charge cost.
     */
    @Override
    public boolean resourcePredicate(PlayerPatch<?> executor, SkillCastEvent event) {
        // Airborne is checked before sprinting, so a sprint jump is gated and played as the
        // airborne heavy. startHolding uses the same order, so the gate always matches the swing.
        if (airborneForHeavy(executor.getOriginal())) {
            return executor.hasStamina(gripStamina(executor, AIR_STAMINA));
        }
        if (executor.getOriginal().m_20142_()) {
            return executor.hasStamina(gripStamina(executor, RUN_STAMINA));
        }
        // A standing charge is gated only on the minimum (3, or 4.5 in powerstance). A release can
        // cost up to 5 (7.5), and the spend clamps stamina at 0.
        return executor.hasStamina(gripStamina(executor, CHARGE_MIN_STAMINA));
    }

    // Charge ladder: at least 3 ticks, full charge at 16.
    @Override public int getMinChargingTicks() { return 3; }
    /**
     * Full charge at 16 matches the top tier in staminaCostFor.
     */
    @Override public int getMaxChargingTicks() { return 16; }
    @Override public int getAllowedMaxChargingTicks() { return 16; }

    @Override
    public void startHolding(SkillContainer container) {
        // Running and airborne heavies are instant single swings; otherwise start the charge.
        PlayerPatch<?> executor = container.getExecutor();
        // The grip is read once at press. Powerstance overrides it for the instant heavies only.
        boolean oneHand = isOneHand(executor);

        if (airborneForHeavy(executor.getOriginal())) {
            AnimationManager.AnimationAccessor<? extends AttackAnimation> air = isPowerstance(executor)
                    ? psAirAnimation
                    : oneHand ? ohAirAnimation : airAnimation;
            playInstant(executor, air, AIR_DAMAGE_TICKS, AIR_STAMINA);
        } else if (executor.getOriginal().m_20142_()) {
            var running = isPowerstance(executor)
                    ? psRunningAnimation
                    : oneHand ? ohRunningAnimation : runningAnimation;
            playInstant(executor, running, RUN_DAMAGE_TICKS, RUN_STAMINA);
        } else {
            // The chain window is checked at press to choose the charge pose. On release,
            // onStopHolding reads that pose back, so the window expiring mid-hold does not change
            // the attack.
            boolean secondPending = isSecondHeavyPending(executor);
            AnimationManager.AnimationAccessor<? extends StaticAnimation> charging;
            if (oneHand) {
                charging = secondPending ? ohSecondChargingAnimation : ohChargingAnimation;
            } else {
                charging = secondPending ? secondChargingAnimation : chargingAnimation;
            }
            // Charges blend in over 0.15; instant heavies start with no blend.
            executor.playAnimationSynchronized(charging, 0.15F);
        }
    }

    private static boolean isSecondHeavyPending(PlayerPatch<?> executor) {
        // Uses the level's game time as the clock, keyed by the entity's UUID.
        return HeavyChainTracker.isSecondHeavyPending(
                executor.getOriginal().m_20148_(), executor.getOriginal().m_9236_().m_46467_());
    }

    private static boolean isOneHand(PlayerPatch<?> executor) {
        return !executor.getOriginal().m_21206_().m_41619_();
    }

    private static boolean isPowerstance(PlayerPatch<?> executor) {
        return Powerstance.isDualWielding(executor);
    }

    /**
     * Plays a non-charged heavy (running / airborne) immediately with fixed charging ticks, and
     * on the server spends its stamina and resets the heavy chain.
     */
    private void playInstant(PlayerPatch<?> executor, AnimationManager.AnimationAccessor<? extends AttackAnimation> anim,
                             int damageTicks, float stamina) {
        // Stores the fixed charge (8 running, 12 airborne) on the attack before playing it, so the
        // attack reads it when it starts.
        executor.getAnimator().getVariables()
                .put(SynchedAnimationVariableKeys.CHARGING_TICKS.get(), anim, damageTicks);
        executor.playAnimationSynchronized(anim, 0.0F);
        // Stamina and chain state change only on the server. The client only plays the animation.
        if (!executor.isLogicalClient()) {
            float cost = executor.getModifiedStaminaConsume(gripStamina(executor, stamina));
            executor.setStamina(Math.max(0.0F, executor.getStamina() - cost));
            // An instant heavy breaks the chain, so the next standing heavy uses the first pair.
            HeavyChainTracker.reset(executor.getOriginal().m_20148_());
        }
    }

    @Override
    public void holdTick(SkillContainer container) {
        ChargeableSkill.super.holdTick(container);
    }

    @Override
    public void resetHolding(SkillContainer container) {
        PlayerPatch<?> executor = container.getExecutor();
        // All four charge poses are stopped because which one is playing is not recorded.
        if (executor.isLogicalClient()) {
            executor.getAnimator().stopPlaying(chargingAnimation);
            executor.getAnimator().stopPlaying(secondChargingAnimation);
            executor.getAnimator().stopPlaying(ohChargingAnimation);
            executor.getAnimator().stopPlaying(ohSecondChargingAnimation);
        }
        executor.stopPlaying(chargingAnimation);
        executor.stopPlaying(secondChargingAnimation);
        executor.stopPlaying(ohChargingAnimation);
        executor.stopPlaying(ohSecondChargingAnimation);
    }

    /**
     * Key released: pick the attack matching the charge that was playing, store the charge,
     * spend stamina by charge tier, open or close the second-heavy window, and play the attack.
     * If an instant running/airborne heavy owns the hold, just end the skill.
     */
    @Override
    public void onStopHolding(SkillContainer container, SPSkillExecutionFeedback consumeData) {
        PlayerPatch<?> executor = container.getExecutor();
        // The attack follows the charge pose that is actually playing, not a fresh chain check.
        boolean ohFirst = executor.getAnimator().getPlayer(ohChargingAnimation).isPresent();
        boolean ohSecond = executor.getAnimator().getPlayer(ohSecondChargingAnimation).isPresent();
        boolean second = executor.getAnimator().getPlayer(secondChargingAnimation).isPresent();
        boolean first = executor.getAnimator().getPlayer(chargingAnimation).isPresent();

        if (!ohFirst && !ohSecond && !second && !first) {
            // An instant heavy was already played and paid for at press. Releasing only ends the
            // skill, with no second cost.
            if (executor.getAnimator().getPlayer(runningAnimation).isPresent()
                    || executor.getAnimator().getPlayer(airAnimation).isPresent()
                    || executor.getAnimator().getPlayer(ohRunningAnimation).isPresent()
                    || executor.getAnimator().getPlayer(ohAirAnimation).isPresent()
                    || executor.getAnimator().getPlayer(psRunningAnimation).isPresent()
                    || executor.getAnimator().getPlayer(psAirAnimation).isPresent()) {
                cancelOnServer(container, null);
                return;
            }
            // No charge pose visible: fall back to the grip and chain state.
            boolean secondPending = isSecondHeavyPending(executor);
            if (isOneHand(executor)) {
                if (secondPending) {
                    ohSecond = true;
                } else {
                    ohFirst = true;
                }
            } else if (secondPending) {
                second = true;
            } else {
                first = true;
            }
        }

        // Precedence: one-hand second, then one-hand first, then two-hand second, then two-hand
        // first.
        AnimationManager.AnimationAccessor<? extends AttackAnimation> attack = ohSecond ? ohSecondAttackAnimation
                : ohFirst ? ohAttackAnimation
                : second ? secondAttackAnimation
                : attackAnimation;
        // Short holds are floored at getMinChargingTicks(). Example: a 1-tick release counts as 3
        // and costs 2.
        int charge = Math.max(executor.getAccumulatedChargeAmount(), getMinChargingTicks());
        executor.getAnimator().getVariables()
                .put(SynchedAnimationVariableKeys.CHARGING_TICKS.get(), attack, charge);
        if (!executor.isLogicalClient()) {
            // Example: a 12-tick hold costs 4, or 6 in powerstance, before
            // getModifiedStaminaConsume. The result is clamped at 0.
            float cost = executor.getModifiedStaminaConsume(gripStamina(executor, staminaCostFor(charge)));
            executor.setStamina(Math.max(0.0F, executor.getStamina() - cost));
            UUID id = executor.getOriginal().m_20148_();
            // A first heavy opens the window and a second heavy resets it, so a chain is never
            // longer than two.
            if (!second && !ohSecond) {
                HeavyChainTracker.openSecondHeavyWindow(id, executor.getOriginal().m_9236_().m_46467_());
            } else {
                HeavyChainTracker.reset(id);
            }
        }
        // Played after the charge value is stored, so the attack sees it.
        executor.playAnimationSynchronized(attack, 0.0F);
        // Ends the skill for both charged and fallback releases.
        cancelOnServer(container, null);
    }

    /** Stamina per charge tier: longer holds cost more. */
    private static float staminaCostFor(int chargingTicks) {
        // Tiers: 3–7 ticks cost 2, 8–11 cost 3, 12–15 cost 4, and 16 or more cost 5.
        if (chargingTicks >= 16) {
            return 5.0f;
        }
        if (chargingTicks >= 12) {
            return 4.0f;
        }
        if (chargingTicks >= 8) {
            return 3.0f;
        }
        return 2.0f;
    }

    @Override
    public KeyMapping getKeyMapping() {
        return EpicFightKeyMappings.WEAPON_INNATE_SKILL;
    }
}
