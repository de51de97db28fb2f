package com.er.weapon;

import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.WeaponArtAnimations;
import com.er.item.LegendaryGreatswordItem;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * The Colossus Greatsword's growth stage, 0..{@link #MAX}, read from the
 * animation the holder is playing rather than from a stored field.
 *
 * <p>Charge thresholds: {@value #TIER_LOW} ticks reach stage 1,
 * {@value #TIER_MID} stage 2, {@value #TIER_FULL} stage 3.
 */
public final class ColossusStage {

    /**
     * Static utility only; never instantiated.
     */
    private ColossusStage() {}

    /** Highest stage. */
    public static final int MAX = 3;

    /** Charge ticks reaching stage 2. */
    private static final int TIER_MID = 8;
    /** Charge ticks reaching stage 3. */
    private static final int TIER_FULL = 16;

    /** Charge ticks reaching stage 1. */
    private static final int TIER_LOW = 4;

    /** Elapsed time at which the Colossus Slayer strike counts as fully charged. */
    private static final float COLOSSUS_SLAYER_SWING_CONTACT = 0.85f;

    /** True when this stack is the Colossus Greatsword (any level). */
    public static boolean isColossus(ItemStack stack) {
        // Anything that isn't a LegendaryGreatswordItem with the COLOSSUS power is false,
        // including empty stacks.
        return stack.m_41720_() instanceof LegendaryGreatswordItem sword
                && sword.power() == UniquePower.COLOSSUS;
    }

    /**
     * The swing the holder is putting out, 0..{@link #MAX} ({@link #stageFor}).
     */
    public static int of(LivingEntity owner) {
        // A null owner or a non-Colossus main-hand item always reads 0.
        if (owner == null || !isColossus(owner.m_21205_())) return 0;
        LivingEntityPatch<?> ep = EpicFightCapabilities.getEntityPatch(owner, LivingEntityPatch.class);
        return ep == null ? 0 : stageFor(ep);
    }

    /**
     * The swing a given animation would put out, judged by the animation alone.
     *
     * @return {@link #MAX} for the heavy swings, else 0
     */
    public static int of(LivingEntityPatch<?> ep,
                         yesman.epicfight.api.asset.AssetAccessor<? extends StaticAnimation> animation) {
        // Judges the given animation only. Unlike of(ep), it ignores the Slayer strike and
        // charging, so it never returns 1 or 2.
        if (ep == null || animation == null) return 0;
        if (!isColossus(ep.getOriginal().m_21205_())) return 0;
        return isHeavy(animation) ? MAX : 0;
    }

    /** True for the greatsword heavy swings. */
    private static boolean isHeavy(
            yesman.epicfight.api.asset.AssetAccessor<? extends StaticAnimation> animation) {
        // Identity comparison: the exact constant accessors are required. Keep this list in step
        // with the one in stageFor.
        return animation == GreatswordAnimations.HEAVY_ATTACK
                || animation == GreatswordAnimations.SECOND_HEAVY_ATTACK
                || animation == GreatswordAnimations.OH_HEAVY_ATTACK
                || animation == GreatswordAnimations.OH_SECOND_HEAVY_ATTACK
                || animation == GreatswordAnimations.RUN_HEAVY
                || animation == GreatswordAnimations.AIR_HEAVY
                || animation == GreatswordAnimations.OH_RUN_HEAVY
                || animation == GreatswordAnimations.OH_AIR_HEAVY
                || animation == GreatswordAnimations.PS_RUN_HEAVY
                || animation == GreatswordAnimations.PS_AIR_HEAVY;
    }

    /**
     * The size the holder puts out, 0..{@link #MAX} — Colossus Greatsword only, 0 otherwise.
     * <ul>
     *   <li>the Colossus Slayer strike → the stage its progress reaches;</li>
     *   <li>a heavy swing → {@link #MAX};</li>
     *   <li>a charge animation (players) → the stage of the current charge;</li>
     *   <li>anything else → 0.</li>
     * </ul>
     */
    public static int of(LivingEntityPatch<?> ep) {
        if (ep == null || !isColossus(ep.getOriginal().m_21205_())) return 0;
        return stageFor(ep);
    }

    /** The stage the current animation puts out (see {@link #of(LivingEntityPatch)}). */
    private static int stageFor(LivingEntityPatch<?> ep) {
        Animator animator = ep.getAnimator();
        // The Slayer strike is checked first, so it wins over a heavy swing if both players are
        // present.
        int slayer = colossusSlayerStage(ep);
        if (slayer >= 0) return slayer;
        if (playing(animator, GreatswordAnimations.HEAVY_ATTACK)
                || playing(animator, GreatswordAnimations.SECOND_HEAVY_ATTACK)
                || playing(animator, GreatswordAnimations.OH_HEAVY_ATTACK)
                || playing(animator, GreatswordAnimations.OH_SECOND_HEAVY_ATTACK)
                || playing(animator, GreatswordAnimations.RUN_HEAVY)
                || playing(animator, GreatswordAnimations.AIR_HEAVY)
                || playing(animator, GreatswordAnimations.OH_RUN_HEAVY)
                || playing(animator, GreatswordAnimations.OH_AIR_HEAVY)
                || playing(animator, GreatswordAnimations.PS_RUN_HEAVY)
                || playing(animator, GreatswordAnimations.PS_AIR_HEAVY)) {
            return MAX;
        }
        // Only player patches expose charging ticks; other holders that are charging read 0.
        if (ep instanceof PlayerPatch<?> pp && charging(animator)) {
            return previewStage(pp.getSkillChargingTicks());
        }
        return 0;
    }

    /**
     * Charge ticks implied by the Colossus Slayer strike's progress, or -1 when it
     * isn't playing.
     */
    static int colossusSlayerChargeTicks(LivingEntityPatch<?> ep) {
        // Returns −1 as a "not playing" sentinel; real values run 0..TIER_FULL.
        Optional<AnimationPlayer> player = ep.getAnimator().getPlayer(WeaponArtAnimations.COLOSSUS_SLAYER_STRIKE);
        if (player.isEmpty()) return -1;
        // Progress is capped at 1, so anything at or past 0.85 maps to 16 ticks.
        float pct = Math.min(1f, player.get().getElapsedTime() / COLOSSUS_SLAYER_SWING_CONTACT);
        // Expressed on the TIER_FULL scale so previewStage's thresholds apply. Elapsed 0.425 → 0.5
        // → 8 ticks → stage 2. Elapsed 0.1 → 1.88 → 2 ticks → stage 0.
        return Math.round(pct * TIER_FULL);
    }

    private static int colossusSlayerStage(LivingEntityPatch<?> ep) {
        int ticks = colossusSlayerChargeTicks(ep);
        // Keeps the −1 sentinel so stageFor can tell "not playing" from stage 0.
        return ticks < 0 ? -1 : previewStage(ticks);
    }

    /** True while a greatsword charge animation is playing. */
    private static boolean charging(Animator animator) {
        return playing(animator, GreatswordAnimations.HEAVY_CHARGE)
                || playing(animator, GreatswordAnimations.SECOND_CHARGE)
                || playing(animator, GreatswordAnimations.OH_HEAVY_CHARGE)
                || playing(animator, GreatswordAnimations.OH_SECOND_CHARGE);
    }

    /** The stage a held charge reads at. */
    private static int previewStage(int chargingTicks) {
        // Relies on TIER_LOW < TIER_MID < TIER_FULL. Ticks 3 → 0, 4..7 → 1, 8..15 → 2, 16 and up →
        // 3. Negative ticks → 0.
        if (chargingTicks >= TIER_FULL) return 3;
        if (chargingTicks >= TIER_MID) return 2;
        return chargingTicks >= TIER_LOW ? 1 : 0;
    }

    /** True while the animator has a player for the given animation. */
    private static boolean playing(Animator animator,
            AnimationManager.AnimationAccessor<? extends StaticAnimation> anim) {
        // A null accessor counts as not playing rather than being passed to the animator.
        if (anim == null) return false;
        return animator.getPlayer(anim).isPresent();
    }
}
