// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;

public final class Animations {
	public static AnimationAccessor<StaticAnimation> BIPED_IDLE, BIPED_JUMP, BIPED_LANDING, BIPED_HOLD_TACHI, BIPED_HOLD_GREATSWORD;
	public static AnimationAccessor<MovementAnimation> BIPED_WALK;
	public static AnimationAccessor<DodgeAnimation> BIPED_ROLL_FORWARD;
	/**
	 * Only these few accessors are built here, with no keyframes or properties, unlike Epic
	 * Fight's full animation set.
	 */
	public static void build(AnimationManager.AnimationBuilder builder) {
		BIPED_IDLE = builder.nextAccessor("biped/living/idle", a -> new StaticAnimation(true, a, Armatures.BIPED));
		BIPED_WALK = builder.nextAccessor("biped/living/walk", a -> new MovementAnimation(true, a, Armatures.BIPED));
		BIPED_JUMP = builder.nextAccessor("biped/living/jump", a -> new StaticAnimation(0.1F, false, a, Armatures.BIPED));
		BIPED_LANDING = builder.nextAccessor("biped/living/landing", a -> new StaticAnimation(0.1F, false, a, Armatures.BIPED));
		BIPED_HOLD_TACHI = builder.nextAccessor("biped/living/hold_tachi", a -> new StaticAnimation(true, a, Armatures.BIPED));
		BIPED_HOLD_GREATSWORD = builder.nextAccessor("biped/living/hold_greatsword", a -> new StaticAnimation(true, a, Armatures.BIPED));
		BIPED_ROLL_FORWARD = builder.nextAccessor("biped/skill/roll_forward", a -> new DodgeAnimation(0.1F, 0.55F, a, Armatures.BIPED));
	}
}
