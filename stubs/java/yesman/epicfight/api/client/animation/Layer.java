// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.client.animation;

public final class Layer {
	public enum LayerType { COMPOSITE_LAYER }
}
