// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.particle;

import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationTrailParticle extends AbstractTrailParticle<LivingEntityPatch<?>> {
    public AnimationTrailParticle(ClientLevel level, LivingEntityPatch<?> owner, Joint joint, AssetAccessor<? extends StaticAnimation> animation, TrailInfo trailInfo) {
        // The joint and animation are ignored in this stub, while Epic Fight's trail particle
        // follows that joint through the animation to shape the trail.
        super(level, owner, trailInfo);
    }
    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }
    // Client tick: one particle for each trail of the playing animation whose window opened this tick.
    public static void spawnOpenedTrails(LivingEntityPatch<?> patch) {
        AnimationPlayer player = patch.getAnimator().animationPlayer;
        if (player.getAnimation() == null || !(player.getAnimation().get() instanceof StaticAnimation animation)) return;
        ClientLevel level = (ClientLevel) patch.getOriginal().m_9236_();
        for (TrailInfo trail : animation.getProperty(ClientAnimationProperties.TRAIL_EFFECT).orElse(List.of()))
            if (player.getPrevElapsedTime() <= trail.startTime() && trail.startTime() < player.getElapsedTime())
                level.particleEngine.add(new AnimationTrailParticle(level, patch, Armatures.BIPED.get().joint(trail.joint()), animation.getAccessor(), trail));
    }
}
