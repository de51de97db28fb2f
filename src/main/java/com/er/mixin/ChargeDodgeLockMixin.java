/*
 * Blocks Epic Fight dodges while ChargeClips reports the player as charging. At the head of
 * DodgeSkill.isExecutableState the result is forced to false, which skips the original check;
 * otherwise that check runs unchanged.
 */
package com.er.mixin;

import com.er.combat.ChargeClips;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.skill.dodge.DodgeSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

@Mixin(DodgeSkill.class)
public class ChargeDodgeLockMixin {

    @Inject(method = "isExecutableState", at = @At("HEAD"), cancellable = true, remap = false)
    private void er_animations$noRollWhileCharging(PlayerPatch<?> playerpatch, CallbackInfoReturnable<Boolean> cir) {
        if (ChargeClips.isCharging(playerpatch)) cir.setReturnValue(false);
    }
}
