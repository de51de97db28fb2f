// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class AnimationEvent {
	protected final E0 event;
	protected final Side side;

	protected AnimationEvent(E0 event, Side side) { this.event = event; this.side = side; }

	protected abstract boolean due(float prevElapsed, float elapsed);

	public void fireIfDue(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, float prevElapsed, float elapsed) {
		if (event != null && due(prevElapsed, elapsed) && (side == Side.CLIENT) == entitypatch.isLogicalClient()) event.fire(entitypatch, animation, null);
	}

	@FunctionalInterface
	public interface E0 {
		void fire(LivingEntityPatch<?> entitypatch, AssetAccessor<? extends StaticAnimation> animation, Object params);
	}

	public enum Side { CLIENT, SERVER }

	public static class InTimeEvent extends AnimationEvent {
		public final float time;

		private InTimeEvent(float time, E0 event, Side side) { super(event, side); this.time = time; }

		public static InTimeEvent create(float time, E0 event, Side side) { return new InTimeEvent(time, event, side); }

		protected boolean due(float prevElapsed, float elapsed) { return prevElapsed < time && time <= elapsed; }
	}
}
