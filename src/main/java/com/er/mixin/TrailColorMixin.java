/*
 * Tints each Epic Fight trail particle once, at the end of its construction, using its owner and
 * the stack held in the trail's hand. A colour from TrailOverrides takes precedence; otherwise
 * TrailColors supplies one if it covers the stack. Particles that neither source covers keep their
 * original colour and alpha. Whenever a colour is applied, the alpha comes from TrailColors for
 * the held stack, even when the override supplied the colour.
 */
package com.er.mixin;

import com.er.client.TrailColors;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.particle.AbstractTrailParticle;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

@Mixin(AbstractTrailParticle.class)
public abstract class TrailColorMixin extends TextureSheetParticle {

    @Shadow(remap = false) @Final protected TrailInfo trailInfo;
    @Shadow(remap = false) @Final protected EntityPatch<?> owner;

    /**
     * This constructor exists only so the class compiles against TextureSheetParticle's
     * constructor; it is never called.
     */
    private TrailColorMixin(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    @Inject(method = "<init>", at = @At("TAIL"), remap = false)
    private void er$tintTrailByWeapon(CallbackInfo ci) {
        if (this.owner == null) return;
        Entity e = this.owner.getOriginal();
        if (!(e instanceof LivingEntity living)) return;

        // A missing trailInfo, or one with no hand, falls back to the main hand.
        InteractionHand hand = this.trailInfo == null ? null : this.trailInfo.hand();
        ItemStack held = living.m_21120_(hand == null ? InteractionHand.MAIN_HAND : hand);

        // An owner-specific override wins over the weapon's own colour.
        float[] over = com.er.client.TrailOverrides.colorFor(this.owner);
        if (over == null && !TrailColors.covers(held)) return;
        float[] ownRgb = over != null ? over : TrailColors.of(held);
        // The array's first three entries are passed in order to m_107253_, so whichever source
        // supplied it must hold at least three values.
        this.m_107253_(ownRgb[0], ownRgb[1], ownRgb[2]);
        this.f_107230_ = TrailColors.alphaFor(held);
    }
}
