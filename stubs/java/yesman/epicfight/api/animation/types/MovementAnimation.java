// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class MovementAnimation extends StaticAnimation {
	public MovementAnimation(boolean repeatPlay, AnimationManager.AnimationAccessor<? extends MovementAnimation> accessor, AssetAccessor<? extends Armature> armature) {
		super(repeatPlay, accessor, armature);
	}
}
