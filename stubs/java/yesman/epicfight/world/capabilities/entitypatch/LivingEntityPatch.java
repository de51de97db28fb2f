// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.client.particle.AnimationTrailParticle;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    private static final float MIN_LANDING_FALL = 1.0F;
    protected final Animator animator;
    public LivingEntityPatch(T original) {
        super(original);
        animator = isLogicalClient() ? new ClientAnimator(this) : new ServerAnimator(this);
    }
    public void tick() {
        animator.tick();
        if (isLogicalClient()) AnimationTrailParticle.spawnOpenedTrails(this);
    }
    public Animator getAnimator() { return animator; }
    public boolean isLogicalClient() { return original.m_9236_().f_46443_; }
    public EntityState getEntityState() { return animator.getEntityState(); }
    public CapabilityItem getHoldingItemCapability(InteractionHand hand) { return EpicFightCapabilities.getItemStackCapability(original.m_21120_(hand)); }
    public boolean isOffhandItemValid() {
        CapabilityItem main = getHoldingItemCapability(InteractionHand.MAIN_HAND);
        return main == null || main.checkOffhandValid(this);
    }
    // Plays here and on the same entity's patch on the other logical side.
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        animator.playAnimation(animation, transitionTime);
        // Epic Fight's server sends a play-animation packet to tracking clients, while here the
        // other side's animator is called directly.
        for (EntityPatch<?> mirror : EpicFightCapabilities.mirrorsOf(original))
            if (mirror instanceof LivingEntityPatch<?> living) living.animator.playAnimation(animation, transitionTime);
    }
    public void stopPlaying(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
        animator.stopPlaying(animation);
        for (EntityPatch<?> mirror : EpicFightCapabilities.mirrorsOf(original))
            if (mirror instanceof LivingEntityPatch<?> living) living.animator.stopPlaying(animation);
    }
    // A counted fall plays the main-hand weapon's landing motion (or the plain landing).
    public void onFall(LivingFallEvent event) {
        if (isLogicalClient() || event.getDistance() < MIN_LANDING_FALL) return;
        CapabilityItem cap = getHoldingItemCapability(InteractionHand.MAIN_HAND);
        AssetAccessor<? extends StaticAnimation> landing = cap == null ? null : cap.getLivingMotion(this, LivingMotions.LANDING_RECOVERY);
        this.playAnimationSynchronized(landing != null ? landing : Animations.BIPED_LANDING, 0.0F);
    }
}
