// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.events.engine;

import net.minecraft.client.KeyMapping;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;

public class ControlEngine {
    private KeyMapping reservedKey;
    private int reserveCounter;
    private SkillSlot reservedOrHoldingSkillSlot;
    private boolean attackLightPressToggle;
    private LocalPlayerPatch playerPatch;
    public void reserveKey(SkillSlot slot, KeyMapping key) {
        reservedOrHoldingSkillSlot = slot;
        reservedKey = key;
        reserveCounter = 8;
    }
    // Once a client tick: a toggled light attack fires, a released hold ends, a reserved skill is retried until its counter runs out.
    public void handleEpicFightKeyMappings() {
        playerPatch = ClientEngine.getInstance().getPlayerPatch();
        if (playerPatch == null) return;
        if (attackLightPressToggle) {
            attackLightPressToggle = false;
            playerPatch.getSkill(SkillSlots.BASIC_ATTACK).requestExecute(null);
        }
        if (playerPatch.isHoldingAny() && !playerPatch.getHoldingSkill().getKeyMapping().m_90857_()) playerPatch.releaseHolding();
        if (reservedKey == null) return;
        if (reserveCounter <= 0 || playerPatch.getSkill(reservedOrHoldingSkillSlot).requestExecute(null)) {
            reservedKey = null;
            reservedOrHoldingSkillSlot = null;
        } else reserveCounter--;
    }
}
