/*
 * Adjusts Epic Fight's client-side key buffering in ControlEngine. Every int constant 8 in
 * reserveKey is replaced by ERConfig.inputBufferTicks, which receives 8 as its default. After each
 * handleEpicFightKeyMappings pass, a weapon-innate reservation that ran out without firing is
 * turned into a light attack when the config allows it. This is done by setting the shadowed
 * attackLightPressToggle field, which is shared with the original class.
 */
package com.er.mixin;

import com.er.config.ERConfig;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.client.input.InputManager;
import yesman.epicfight.api.client.input.action.EpicFightInputAction;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;

@Mixin(ControlEngine.class)
public class InputBufferMixin {

    @Shadow private KeyMapping reservedKey;
    @Shadow private int reserveCounter;
    @Shadow private SkillSlot reservedOrHoldingSkillSlot;
    @Shadow private boolean attackLightPressToggle;
    @Shadow private LocalPlayerPatch playerPatch;

    @ModifyConstant(
            method = "reserveKey(Lyesman/epicfight/skill/SkillSlot;Lnet/minecraft/client/KeyMapping;)V",
            constant = @Constant(intValue = 8),
            remap = false
    )
    private int er_animations$inputBufferTicks(int epicFightDefault) {
        return ERConfig.inputBufferTicks(epicFightDefault);
    }

    // A buffered heavy press that expired without firing becomes a light attack.
    @Inject(method = "handleEpicFightKeyMappings", at = @At("TAIL"), remap = false)
    private void er_animations$salvageExpiredHeavy(CallbackInfo ci) {
        if (!ERConfig.heavyFallsBackToLight()) return;
        // A reservation counts as expired only when a key is still stored and its counter has
        // reached exactly zero; a counter above zero is still live.
        if (reservedKey == null || reserveCounter != 0) return;
        if (reservedOrHoldingSkillSlot != SkillSlots.WEAPON_INNATE) return;
        // If a light press is already toggled, there is nothing to convert.
        if (playerPatch == null || attackLightPressToggle) return;

        // While the innate action is still held, the reservation is left to Epic Fight; only a
        // released press is converted.
        if (InputManager.isActionActive(EpicFightInputAction.WEAPON_INNATE_SKILL)) return;
        SkillContainer basic = playerPatch.getSkill(SkillSlots.BASIC_ATTACK);
        // The toggle is set only when the basic-attack skill would be executable right now.
        if (basic == null || basic.getSkill() == null || !basic.getSkill().isExecutableState(playerPatch)) return;

        // Only the flag changes here; reservedKey and reserveCounter are left as they are.
        attackLightPressToggle = true;
    }
}
