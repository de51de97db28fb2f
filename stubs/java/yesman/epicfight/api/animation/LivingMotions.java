// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
	IDLE, WALK, CHASE, RUN, JUMP, FALL, LANDING_RECOVERY, KNEEL, SNEAK, BLOCK, SWIM, FLY, CREATIVE_FLY, CREATIVE_IDLE
}
