/*
 * Replaces the TrailInfo given to each AnimationTrailParticle constructor with the result of
 * TrailBand.rebuild, which receives the original info, the owner and the animation. Because the
 * argument changes at the constructor head, the particle is built from the rebuilt info. The
 * handler is static because it runs before the instance is usable, and require = 1 makes Mixin
 * report an error if the injection can't be applied.
 */
package com.er.mixin;

import com.er.client.TrailBand;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.particle.AnimationTrailParticle;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(AnimationTrailParticle.class)
public abstract class TrailBandMixin {

    @ModifyVariable(
            method = "<init>",
            at = @At("HEAD"),
            argsOnly = true,
            remap = false,

            require = 1
    )
    private static TrailInfo er$bandForThisSwing(TrailInfo info, ClientLevel level,
                                                 LivingEntityPatch<?> owner, Joint joint,
                                                 AssetAccessor<? extends StaticAnimation> animation) {
        return TrailBand.rebuild(info, owner, animation);
    }
}
