/*
 * Runs on each player login and fills empty dodge and guard slots with the stock roll and guard
 * skills. The login handler resolves the player's Epic Fight patch once, then passes it to the
 * grant helper for each slot in turn. The helper stops with a log line when the skill is
 * unregistered, the slot has no container, or the slot is already filled; otherwise it sets the
 * skill, records it as learned and sends sync packets.
 */
package com.er;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.gameasset.EpicFightSkills;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

/**
 * Grants the default dodge / guard skills to a player at login when the
 * matching slot is still empty, and syncs the result to the clients.
 */
public final class ERGameplayEvents {

    private ERGameplayEvents() {}

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer instances go on, since the patch type and the packet sends below need
        // one.
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerPlayerPatch patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
            // Without a patch neither slot can be read, so both grants are skipped for this login.
            if (patch == null) {
                ERAnimations.LOGGER.warn("[ER] default-skill grant SKIPPED: no ServerPlayerPatch for {} at login",
                        player.m_36316_().getName());
                return;
            }
            // The two slots are handled independently: a skip on DODGE, such as a missing
            // container, still lets GUARD be granted.
            grantDefaultSkill(patch, player, SkillSlots.DODGE, EpicFightSkills.ROLL);
            grantDefaultSkill(patch, player, SkillSlots.GUARD, EpicFightSkills.GUARD);
        }
    }

    /** Puts {@code skill} into {@code slot} unless the slot already holds one. */
    private static void grantDefaultSkill(ServerPlayerPatch patch, ServerPlayer player, SkillSlot slot, Skill skill) {
        if (skill == null) {
            ERAnimations.LOGGER.warn("[ER] default-skill grant SKIPPED: skill for slot {} is null (not registered yet)",
                    slot);
            return;
        }
        SkillContainer container = patch.getSkill(slot);
        if (container == null) {
            ERAnimations.LOGGER.warn("[ER] slot {}: NO container (skill cap not ready at login)", slot);
            return;
        }
        Skill current = container.getSkill();
        // A slot that already holds any skill is never overwritten, so a skill the player picked
        // earlier is kept on later logins.
        if (current != null) {
            ERAnimations.LOGGER.debug("[ER] slot {} already holds {} - leaving it alone", slot, current);
            return;
        }
        ERAnimations.LOGGER.debug("[ER] granting default skill {} to {}", skill.toString(), player.m_36316_().getName());
        CapabilitySkill cap = patch.getSkillCapability();
        container.setSkill(skill);
        cap.addLearnedSkill(skill);
        // Sync to the owner and to everyone tracking them.
        EpicFightNetworkManager.sendToPlayer(container.createSyncPacketToLocalPlayer(), player);
        EpicFightNetworkManager.sendToAllPlayerTrackingThisEntity(container.createSyncPacketToRemotePlayer(), player);
    }
}
