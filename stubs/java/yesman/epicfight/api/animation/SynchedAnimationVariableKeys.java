// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

import java.util.function.Supplier;

public final class SynchedAnimationVariableKeys {
	private static final AnimationVariables.IndependentAnimationVariableKey<Integer> CHARGING = new AnimationVariables.IndependentAnimationVariableKey<>();
	public static final Supplier<AnimationVariables.IndependentAnimationVariableKey<Integer>> CHARGING_TICKS = () -> CHARGING;
}
