// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ServerAnimator extends Animator {
	public ServerAnimator(LivingEntityPatch<?> entitypatch) { super(entitypatch); }
}
