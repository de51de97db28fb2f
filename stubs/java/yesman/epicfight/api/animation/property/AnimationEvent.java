// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationEvent {
	private final float time;
	private final E0 event;
	private final Side side;
	private AnimationEvent(float time, E0 event, Side side) { this.time = time; this.event = event; this.side = side; }
	public void fireIfDue(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, float prevElapsed, float elapsed) {
		if (event != null && prevElapsed < time && time <= elapsed && (side == Side.CLIENT) == entitypatch.isLogicalClient()) event.fire(entitypatch, animation, null);
	}
	public interface E0 {
		void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, Object params);
	}
	public enum Side { CLIENT, SERVER }
	public static class InTimeEvent extends AnimationEvent {
		private InTimeEvent(float time, E0 event, Side side) { super(time, event, side); }
		public static InTimeEvent create(float time, E0 event, Side side) { return new InTimeEvent(time, event, side); }
	}
}
