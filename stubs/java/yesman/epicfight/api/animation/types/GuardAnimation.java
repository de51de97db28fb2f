// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class GuardAnimation extends StaticAnimation {
	public GuardAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends GuardAnimation> accessor, AssetAccessor<? extends Armature> armature) {
		super(transitionTime, false, accessor, armature);
	}
}
