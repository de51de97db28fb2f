// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class DynamicAnimation {
	public abstract float getTotalTime();
	public abstract boolean isRepeat();
	public abstract <T> T getState(EntityState.StateFactor<T> factor, float time);
	public float getPlaySpeed(LivingEntityPatch<?> entitypatch, AnimationPlayer player) { return 1.0F; }
	public void tick(LivingEntityPatch<?> entitypatch, AnimationPlayer player, float prevElapsed, float elapsed) {}
}
