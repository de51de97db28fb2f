// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

import java.util.Optional;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class Animator {
	public final AnimationPlayer animationPlayer = new AnimationPlayer();
	protected final LivingEntityPatch<?> entitypatch;
	private final AnimationVariables variables = new AnimationVariables();
	protected Animator(LivingEntityPatch<?> entitypatch) { this.entitypatch = entitypatch; }
	public AnimationVariables getVariables() { return variables; }
	public Optional<AnimationPlayer> getPlayer(AssetAccessor<? extends DynamicAnimation> animation) {
		return animation != null && animationPlayer.getAnimation() == animation ? Optional.of(animationPlayer) : Optional.empty();
	}
	/**
	 * Transition time is ignored here and the animation starts at once from zero, where Epic Fight
	 * blends into it from the current pose.
	 */
	public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) { animationPlayer.play(animation); }
	public void stopPlaying(AssetAccessor<? extends DynamicAnimation> animation) {
		if (animation != null && animationPlayer.getAnimation() == animation) animationPlayer.play(null);
	}
	public void tick() { animationPlayer.tick(entitypatch); }
	public EntityState getEntityState() {
		AssetAccessor<? extends DynamicAnimation> a = animationPlayer.getAnimation();
		return new EntityState(a == null ? null : a.get(), animationPlayer.getElapsedTime());
	}
}
