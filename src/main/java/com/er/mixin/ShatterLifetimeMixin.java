/*
 * Caps the lifetime passed to FractureBlockState.setFractureInfo at 40. The first int argument is
 * rewritten at the method head to min(lifeTime, 40), so 100 becomes 40 while 25 stays 25.
 */
package com.er.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import yesman.epicfight.world.level.block.FractureBlockState;

@Mixin(value = FractureBlockState.class, remap = false)
public class ShatterLifetimeMixin {

    @Unique
    private static final int ER_MAX_LIFETIME = 40;

    @ModifyVariable(
            method = "setFractureInfo",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            remap = false
    )
    private int er_animations$capFractureLifetime(int lifeTime) {
        return Math.min(lifeTime, ER_MAX_LIFETIME);
    }
}
