// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.StaticAnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class StaticAnimation extends DynamicAnimation {
	public static final float DEFAULT_LENGTH = 1.0F; // no keyframes: the length when no time pair ends earlier
	protected final Map<AnimationProperty<?>, Object> properties = new HashMap<>();
	private final AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor;
	private final boolean repeatPlay;
	private final List<TimePair> timePairs = new ArrayList<>();
	private final List<AnimationEvent> events = new ArrayList<>();
	public StaticAnimation(boolean repeatPlay, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, AssetAccessor<? extends Armature> armature) {
		this(0.0F, repeatPlay, accessor, armature);
	}
	/**
	 * The transition time and armature are dropped in this stub, while Epic Fight keeps both on
	 * the animation.
	 */
	public StaticAnimation(float transitionTime, boolean repeatPlay, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, AssetAccessor<? extends Armature> armature) {
		this.accessor = accessor;
		this.repeatPlay = repeatPlay;
	}
	public AnimationManager.AnimationAccessor<? extends StaticAnimation> getAccessor() { return accessor; }
	public boolean isRepeat() { return repeatPlay; }
	/**
	 * In this stub the length comes from the latest time pair end at or below DEFAULT_LENGTH,
	 * whereas Epic Fight takes it from the loaded animation clip.
	 */
	public float getTotalTime() {
		float t = 0.0F;
		for (TimePair p : timePairs) if (p.end <= DEFAULT_LENGTH) t = Math.max(t, p.end);
		return t > 0.0F ? t : DEFAULT_LENGTH;
	}
	public <V> void addProperty(AnimationProperty<V> property, V value) { properties.put(property, value); }
	@SuppressWarnings("unchecked")
	public <V> Optional<V> getProperty(AnimationProperty<V> property) { return Optional.ofNullable((V) properties.get(property)); }
	public void addEvents(AnimationEvent... added) { events.addAll(List.of(added)); }
	public TimePair newTimePair(float start, float end) {
		TimePair pair = new TimePair(start, end);
		timePairs.add(pair);
		return pair;
	}
	@SuppressWarnings("unchecked")
	public <T> T getState(EntityState.StateFactor<T> factor, float time) {
		Object value = factor.defaultValue;
		for (TimePair p : timePairs) if (p.start <= time && time < p.end && p.states.containsKey(factor)) value = p.states.get(factor);
		return (T) value;
	}
	public float getPlaySpeed(LivingEntityPatch<?> entitypatch, AnimationPlayer player) {
		return getProperty(StaticAnimationProperty.PLAY_SPEED_MODIFIER).map(m -> m.modify(this, entitypatch, 1.0F, player.getPrevElapsedTime(), player.getElapsedTime())).orElse(1.0F);
	}
	public void tick(LivingEntityPatch<?> entitypatch, AnimationPlayer player, float prevElapsed, float elapsed) {
		for (AnimationEvent e : events) e.fireIfDue(entitypatch, accessor, prevElapsed, elapsed);
	}
	public class TimePair {
		private final float start, end;
		private final Map<EntityState.StateFactor<?>, Object> states = new HashMap<>();
		private TimePair(float start, float end) { this.start = start; this.end = end; }
		public <T> TimePair addState(EntityState.StateFactor<T> factor, T value) {
			states.put(factor, value);
			return this;
		}
		public <T> TimePair addStateRemoveOld(EntityState.StateFactor<T> factor, T value) {
			for (TimePair p : timePairs) p.states.remove(factor);
			return addState(factor, value);
		}
	}
}
