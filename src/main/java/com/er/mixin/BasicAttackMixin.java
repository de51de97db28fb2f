/*
 * Reshapes Epic Fight's basic attack on the server for greatswords, swords and the mod's own
 * KatanaItem. At the head of executeOnServer, the player's heavy chain is reset for those weapons.
 * The vertical-motion read is then redirected so greatsword and KatanaItem wielders count as
 * grounded. The auto-attack combo list is swapped for sneak-attack animations while the player is
 * sneaking or inside SneakAttackTracker's post-dodge window. A style whose string form is
 * "bks_weapon_arts:stance" leaves the motion read and the combo untouched, but not the reset. The
 * helpers are null-tolerant predicates shared by all three hooks.
 */
package com.er.mixin;

import com.er.combat.HeavyChainTracker;
import com.er.combat.SneakAttackTracker;
import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.skill.BasicAttack;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.Style;

@Mixin(BasicAttack.class)
public class BasicAttackMixin {

    /**
     * A null capability yields false, so callers can pass getHoldingItemCapability results without
     * checking them first.
     */
    private static boolean er_animations$isGreatsword(CapabilityItem capability) {
        return capability != null
                && capability.getWeaponCategory() == CapabilityItem.WeaponCategories.GREATSWORD;
    }

    private static boolean er_animations$isSword(CapabilityItem capability) {
        return capability != null
                && capability.getWeaponCategory() == CapabilityItem.WeaponCategories.SWORD;
    }

    /**
     * Unlike the other helpers, this tests the held item's class rather than a weapon category, so
     * only KatanaItem instances qualify.
     */
    private static boolean er_animations$isOurKatana(PlayerPatch<?> playerPatch) {
        return playerPatch != null
                && playerPatch.getOriginal().m_21205_().m_41720_() instanceof com.er.item.KatanaItem;
    }

    // Another mod's stance style keeps its own combo handling.
    private static boolean er_animations$inForeignStance(CapabilityItem capability, PlayerPatch<?> playerPatch) {
        if (capability == null || playerPatch == null) return false;
        // Any RuntimeException from getStyle is treated as "not in the stance", so the hooks fall
        // back to their own handling instead of failing the attack.
        try {
            Style style = capability.getStyle(playerPatch);
            // The match is on the style's string form, so this class needs no reference to the
            // other mod's Style type.
            return style != null && "bks_weapon_arts:stance".equals(style.toString());
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    private static boolean er_animations$isTachi(CapabilityItem capability) {
        return capability != null
                && capability.getWeaponCategory() == CapabilityItem.WeaponCategories.TACHI;
    }

    /**
     * This runs before the original body and does not cancel it. Every basic attack with a
     * greatsword, sword or KatanaItem therefore clears the heavy chain keyed by m_20148_, even in
     * the foreign stance.
     */
    @Inject(method = "executeOnServer", at = @At("HEAD"), remap = false)
    private void er_animations$resetHeavyChainOnAttack(SkillContainer container, FriendlyByteBuf buf, CallbackInfo ci) {
        ServerPlayerPatch executor = container.getServerExecutor();
        // With no executor, nothing is reset and the original method still runs.
        if (executor == null) return;
        CapabilityItem mainHand = executor.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        if (er_animations$isGreatsword(mainHand) || er_animations$isSword(mainHand)
                || er_animations$isOurKatana(executor)) {
            HeavyChainTracker.reset(executor.getOriginal().m_20148_());
        }
    }

    // Reporting no vertical motion makes airborne attacks use the regular combo.
    @Redirect(method = "executeOnServer", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/phys/Vec3;y()D"))
    private double er_animations$airAttackWhileAirborne(Vec3 deltaMovement, SkillContainer container, FriendlyByteBuf buf) {
        // Every y() call in executeOnServer passes through here. For example, a greatsword wielder
        // falling at -0.3 gets 0.0, while a sword wielder gets -0.3, because swords aren't in this
        // check.
        ServerPlayerPatch executor = container.getServerExecutor();
        // The stance check runs first so the other mod's combo logic still sees real vertical
        // motion, even with a greatsword.
        if (executor != null && er_animations$inForeignStance(
                executor.getHoldingItemCapability(InteractionHand.MAIN_HAND), executor)) {
            return deltaMovement.m_7098_();
        }
        if (executor != null && (er_animations$isGreatsword(executor.getHoldingItemCapability(InteractionHand.MAIN_HAND))
                || er_animations$isOurKatana(executor))) {
            return 0.0D;
        }

        return deltaMovement.m_7098_();
    }

    @Redirect(
            method = "executeOnServer",
            at = @At(
                    value = "INVOKE",
                    target = "Lyesman/epicfight/world/capabilities/item/CapabilityItem;getAutoAttackMotion(Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;)Ljava/util/List;"
            ),
            remap = false
    )
    private List er_animations$swapInSneakAttack(CapabilityItem capability, PlayerPatch<?> playerPatch,
                                                 SkillContainer container, FriendlyByteBuf buf) {
        // The original combo is fetched first and returned unchanged on every early exit, so other
        // weapons and states behave as before.
        List combo = capability.getAutoAttackMotion(playerPatch);
        Player player = playerPatch.getOriginal();

        if (er_animations$inForeignStance(capability, playerPatch)) return combo;

        boolean greatsword = er_animations$isGreatsword(capability);
        boolean katana = er_animations$isOurKatana(playerPatch);
        boolean sword = er_animations$isSword(capability);
        if (!greatsword && !katana && !sword) return combo;
        // A null or empty combo is passed through, which also guarantees that set(0, ...) below
        // has an entry to replace.
        if (combo == null || combo.isEmpty()) return combo;

        boolean sneaking = player.m_6047_();
        // The tracker decides from the player id and this m_46467_ value whether a dodge window is
        // still open.
        long now = player.m_9236_().m_46467_();
        boolean postDodge = SneakAttackTracker.inPostDodgeWindow(player.m_20148_(), now);
        if (!sneaking && !postDodge) return combo;

        // Variant depends on what the off hand holds: nothing, a matching weapon, or anything else.
        Object sneakAnim;
        // Sword is tested before katana, so a KatanaItem whose category is SWORD gets sword
        // animations.
        if (sword) {
            if (player.m_21206_().m_41619_())
                sneakAnim = com.er.gameasset.SwordAnimations.SNEAK_ATTACK;
            else if (er_animations$isSword(playerPatch.getHoldingItemCapability(InteractionHand.OFF_HAND)))
                sneakAnim = com.er.gameasset.SwordAnimations.PS_SNEAK_ATTACK;
            else
                sneakAnim = com.er.gameasset.SwordAnimations.OH_SNEAK_ATTACK;
        } else if (katana) {
            // For the katana, the matching off-hand weapon that selects the PS variant is a TACHI,
            // not another katana.
            if (player.m_21206_().m_41619_())
                sneakAnim = KatanaAnimations.SNEAK_ATTACK;
            else if (er_animations$isTachi(playerPatch.getHoldingItemCapability(InteractionHand.OFF_HAND)))
                sneakAnim = KatanaAnimations.PS_SNEAK_ATTACK;
            else
                sneakAnim = KatanaAnimations.OH_SNEAK_ATTACK;
        } else if (player.m_21206_().m_41619_()) {
            // Only a greatsword reaches this branch, since swords and KatanaItem are handled
            // above.
            sneakAnim = GreatswordAnimations.SNEAK_ATTACK;
        } else if (er_animations$isGreatsword(playerPatch.getHoldingItemCapability(InteractionHand.OFF_HAND))) {
            sneakAnim = GreatswordAnimations.PS_SNEAK_ATTACK;
        } else {
            sneakAnim = GreatswordAnimations.OH_SNEAK_ATTACK;
        }

        // Sneaking replaces every step; after a dodge only the opener is replaced.
        if (sneaking) {
            // The list is copied before editing, so the list returned by getAutoAttackMotion is
            // left as it was. Sneaking wins when both states hold. For a three-step combo,
            // sneaking gives [sneak, sneak, sneak] and a post-dodge attack gives [sneak, step2,
            // step3].
            List swapped = new java.util.ArrayList<>(combo);
            for (int i = 0; i < swapped.size(); i++) swapped.set(i, sneakAnim);
            return swapped;
        }
        List swapped = new java.util.ArrayList<>(combo);
        swapped.set(0, sneakAnim);
        return swapped;
    }
}
