// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.client.animation;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ClientAnimator extends Animator {
	public final AnimationPlayer layerPlayer = new AnimationPlayer(); // composite layer (e.g. upper body) over the base player
	private final Map<LivingMotion, AssetAccessor<? extends StaticAnimation>> livingAnimations = new HashMap<>();
	public ClientAnimator(LivingEntityPatch<?> entitypatch) { super(entitypatch); }
	public void addLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> animation) { livingAnimations.put(motion, animation); }
	public AssetAccessor<? extends StaticAnimation> getLivingAnimation(LivingMotion motion) { return livingAnimations.get(motion); }
	public AssetAccessor<? extends StaticAnimation> getJumpAnimation() { return getLivingAnimation(LivingMotions.JUMP); }
	/**
	 * Composite-layer animations go to a single layer player here, with the transition time
	 * ignored, while Epic Fight keeps several composite layers keyed by priority.
	 */
	public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
		if (animation != null && animation.get().getProperty(ClientAnimationProperties.LAYER_TYPE).orElse(null) == Layer.LayerType.COMPOSITE_LAYER) layerPlayer.play(animation);
		else super.playAnimation(animation, transitionTime);
	}
	public Optional<AnimationPlayer> getPlayer(AssetAccessor<? extends DynamicAnimation> animation) {
		return animation != null && layerPlayer.getAnimation() == animation ? Optional.of(layerPlayer) : super.getPlayer(animation);
	}
	public void stopPlaying(AssetAccessor<? extends DynamicAnimation> animation) {
		if (animation != null && layerPlayer.getAnimation() == animation) layerPlayer.play(null);
		super.stopPlaying(animation);
	}
	public void tick() {
		super.tick();
		layerPlayer.tick(entitypatch);
	}
}
