// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class DodgeAnimation extends StaticAnimation {
	public DodgeAnimation(float transitionTime, float length, AnimationManager.AnimationAccessor<? extends DodgeAnimation> accessor, AssetAccessor<? extends Armature> armature) {
		super(transitionTime, false, accessor, armature);
		newTimePair(0.0F, length).addState(EntityState.INACTION, true).addState(EntityState.MOVEMENT_LOCKED, true)
			.addState(EntityState.CAN_BASIC_ATTACK, false).addState(EntityState.CAN_SKILL_EXECUTION, false);
	}
}
