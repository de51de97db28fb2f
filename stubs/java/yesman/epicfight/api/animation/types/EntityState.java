// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.types;

public class EntityState {
	public static final StateFactor<Boolean> TURNING_LOCKED = new StateFactor<>(false);
	public static final StateFactor<Boolean> MOVEMENT_LOCKED = new StateFactor<>(false);
	public static final StateFactor<Boolean> UPDATE_LIVING_MOTION = new StateFactor<>(true);
	public static final StateFactor<Boolean> CAN_BASIC_ATTACK = new StateFactor<>(true);
	public static final StateFactor<Boolean> CAN_SKILL_EXECUTION = new StateFactor<>(true);
	public static final StateFactor<Boolean> INACTION = new StateFactor<>(false);
	private final DynamicAnimation animation;
	private final float time;
	public EntityState(DynamicAnimation animation, float time) { this.animation = animation; this.time = time; }
	public <T> T getState(StateFactor<T> factor) { return animation == null ? factor.defaultValue : animation.getState(factor, time); }
	public boolean canBasicAttack() { return getState(CAN_BASIC_ATTACK); }
	public boolean canUseSkill() { return getState(CAN_SKILL_EXECUTION); }
	public boolean inaction() { return getState(INACTION); }
	public boolean movementLocked() { return getState(MOVEMENT_LOCKED); }
	public static class StateFactor<T> {
		public final T defaultValue;
		public StateFactor(T defaultValue) { this.defaultValue = defaultValue; }
	}
}
