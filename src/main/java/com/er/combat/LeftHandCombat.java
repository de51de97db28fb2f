package com.er.combat;

import com.er.gameasset.LeftHandAnimations;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponCategory;

/**
 * Off-hand (left) attack for mixed-wield.
 *
 * <p>The left arm runs its own chain, independent of the right hand's, picked by the off-hand
 * weapon category:
 *
 * <ul>
 *   <li><b>Greatsword</b> — four auto attacks.
 *   <li><b>Tachi</b> — five auto attacks.
 *   <li><b>Sword</b> — three auto attacks; after the last one the chain continues at the second.
 * </ul>
 *
 * <p>The chain stays armed for {@value #COMBO_WINDOW_TICKS}t after a link; after that it
 * restarts at the head.
 */
public final class LeftHandCombat {

    /** Ticks the off-hand combo stays armed after a link before it restarts at the head. */
    private static final int COMBO_WINDOW_TICKS = 60; // 3s

    /**
     * nextIndex is the roster slot the next plain swing plays. expiresAt is the game time after
     * which the chain falls back to slot 0.
     */
    private record Chain(int nextIndex, long expiresAt) {}

    /**
     * Keyed by player UUID, and each attack replaces the player's entry.
     */
    private static final Map<UUID, Chain> CHAINS = new HashMap<>();

    /** Buffered left clicks: player id to the game time the buffer expires. */
    static final Map<UUID, Long> PENDING = new HashMap<>();

    /** Ticks a left click stays buffered while the player can't attack. */
    private static final int BUFFER_TICKS = 14;

    private LeftHandCombat() {
    }

    /** Start (or advance) the left-hand chain. */
    public static void attack(ServerPlayer player) {
        ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (patch == null || patch.getPlayerMode() != PlayerPatch.PlayerMode.EPICFIGHT) return;
        // Spectators and players outside the mixed stance don't attack with the off hand.
        if (player.m_5833_() || !MixedStance.isActive(patch)) return;
        // Game time in ticks, the same clock used by PENDING and Chain.expiresAt.
        long now = player.m_284548_().m_46467_();
        // Can't attack yet: buffer the click; the player tick retries it while the buffer lasts.
        if (!patch.getEntityState().canBasicAttack()) {
            // Every blocked click restarts the buffer. A click at tick 100 stays retryable through
            // tick 114.
            PENDING.put(player.m_20148_(), now + BUFFER_TICKS);
            return;
        }
        // Cleared here so the tick retry does not fire a second swing for the same click.
        PENDING.remove(player.m_20148_());

        AnimationManager.AnimationAccessor<BasicAttackAnimation>[] autos = autosFor(patch);
        if (autos == null || autos.length == 0) return; // not one of our off-hand categories — inert

        // Situational openers override the chain; the next plain swing then continues at the
        // second clip. Priority — airborne beats sneak beats sprint.
        AnimationManager.AnimationAccessor<BasicAttackAnimation> clip = situational(patch, player);

        if (clip != null) {
            // After an opener the next plain swing plays slot 1, skipping the head.
            CHAINS.put(player.m_20148_(), new Chain(1, now + COMBO_WINDOW_TICKS));
        } else {
            Chain chain = CHAINS.get(player.m_20148_());
            // Strictly greater, so a swing exactly at expiresAt still continues. A link at tick
            // 100 expires at 160: a swing at 160 continues, one at 161 restarts.
            int next = (chain == null || now > chain.expiresAt()) ? 0 : chain.nextIndex();
            // Keeps a stored index valid after the off-hand roster shrinks. A tachi index of 4
            // against the three-clip sword roster becomes 1.
            next = next % autos.length;
            clip = autos[next];

            // The sword chain loops back to its second clip instead of the head.
            boolean loopsToSecond = offCategory(patch) == CapabilityItem.WeaponCategories.SWORD;
            // The sword order is 0, 1, 2, 1, 2, ... Other rosters wrap to 0 after their last clip.
            if (loopsToSecond && next == autos.length - 1) next = 1;
            else next = (next + 1) % autos.length;

            CHAINS.put(player.m_20148_(), new Chain(next, now + COMBO_WINDOW_TICKS));
        }
        patch.playAnimationSynchronized(clip, 0.0F);
    }

    /**
     * A left-hand situational opener (jump, sneak, sprint) for the off-hand weapon, or
     * {@code null} for a plain chain clip.
     */
    private static AnimationManager.AnimationAccessor<BasicAttackAnimation> situational(ServerPlayerPatch patch,
                                                                                       ServerPlayer player) {
        var cat = offCategory(patch);
        // The -0.05 threshold lets a slightly negative value still count as leaping.
        boolean leaping = !player.m_20096_() && !player.m_20069_()
            && player.m_20184_().m_7098_() > -0.05D;
        // attack() returns before reaching this method for categories without a roster, so the
        // final branch is reached only for SWORD.
        if (leaping) return cat == CapabilityItem.WeaponCategories.GREATSWORD ? LeftHandAnimations.GS_JUMP
            : cat == CapabilityItem.WeaponCategories.TACHI ? LeftHandAnimations.KA_JUMP
            : LeftHandAnimations.SW_JUMP;
        if (player.m_6144_()) return cat == CapabilityItem.WeaponCategories.GREATSWORD ? LeftHandAnimations.GS_SNEAK
            : cat == CapabilityItem.WeaponCategories.TACHI ? LeftHandAnimations.KA_SNEAK
            : LeftHandAnimations.SW_SNEAK;
        if (player.m_20142_()) return cat == CapabilityItem.WeaponCategories.GREATSWORD ? LeftHandAnimations.GS_DASH
            : cat == CapabilityItem.WeaponCategories.TACHI ? LeftHandAnimations.KA_DASH
            : LeftHandAnimations.SW_DASH;
        return null;
    }

    /** The off-hand auto-attack roster by weapon category — null for any other category, so the
     * left click stays inert. */
    @SuppressWarnings("unchecked")
    private static AnimationManager.AnimationAccessor<BasicAttackAnimation>[] autosFor(ServerPlayerPatch patch) {
        var cat = offCategory(patch);
        // A new array is built on every call, so callers can't alter a shared roster.
        if (cat == CapabilityItem.WeaponCategories.GREATSWORD) return new AnimationManager.AnimationAccessor[]{
            LeftHandAnimations.GS_AUTO1, LeftHandAnimations.GS_AUTO2,
            LeftHandAnimations.GS_AUTO3, LeftHandAnimations.GS_AUTO4};
        if (cat == CapabilityItem.WeaponCategories.TACHI) return new AnimationManager.AnimationAccessor[]{
            LeftHandAnimations.KA_AUTO1, LeftHandAnimations.KA_AUTO2, LeftHandAnimations.KA_AUTO3,
            LeftHandAnimations.KA_AUTO4, LeftHandAnimations.KA_AUTO5};
        if (cat == CapabilityItem.WeaponCategories.SWORD) return new AnimationManager.AnimationAccessor[]{
            LeftHandAnimations.SW_AUTO1, LeftHandAnimations.SW_AUTO2, LeftHandAnimations.SW_AUTO3};
        return null;
    }

    private static WeaponCategory offCategory(ServerPlayerPatch patch) {
        CapabilityItem cap = patch.getHoldingItemCapability(InteractionHand.OFF_HAND);
        return cap == null ? null : cap.getWeaponCategory();
    }

    /** True for clips registered under a {@code /lefthand/} path. */
    public static boolean isLeftClip(AnimationManager.AnimationAccessor<?> animation) {
        if (animation == null) return false;
        ResourceLocation name = animation.registryName();
        // Plain substring match on the path, so the segment can appear at any depth.
        return name != null && name.m_135815_().contains("/lefthand/");
    }
}
