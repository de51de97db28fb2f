// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.utils.math;

public final class ValueModifier {
	private final float multiplier;
	private ValueModifier(float multiplier) { this.multiplier = multiplier; }
	public static ValueModifier multiplier(float multiplier) { return new ValueModifier(multiplier); }
	public float apply(float value) { return value * multiplier; }
}
