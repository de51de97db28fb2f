// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationVariables {
	private final Map<List<Object>, Object> values = new HashMap<>();
	public <T> void put(IndependentAnimationVariableKey<T> key, AssetAccessor<? extends DynamicAnimation> animation, T value) {
		values.put(List.of(key, animation), value);
	}
	@SuppressWarnings("unchecked")
	public <T> Optional<T> get(IndependentAnimationVariableKey<T> key, AssetAccessor<? extends DynamicAnimation> animation) {
		return Optional.ofNullable((T) values.get(List.of(key, animation)));
	}
	public static class IndependentAnimationVariableKey<T> {
	}
}
