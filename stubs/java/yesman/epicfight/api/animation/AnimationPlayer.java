// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

import java.util.HashSet;
import java.util.Set;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationPlayer {
	public final Set<Object> hits = new HashSet<>();
	private AssetAccessor<? extends DynamicAnimation> animation;
	private float elapsed, prevElapsed;
	private boolean end;
	public AssetAccessor<? extends DynamicAnimation> getAnimation() { return animation; }
	public float getElapsedTime() { return elapsed; }
	public float getPrevElapsedTime() { return prevElapsed; }
	public boolean isEnd() { return end; }
	public void play(AssetAccessor<? extends DynamicAnimation> next) {
		animation = next;
		elapsed = prevElapsed = 0.0F;
		end = false;
		hits.clear();
	}
	public void tick(LivingEntityPatch<?> patch) {
		if (animation == null) return;
		if (end) { play(null); return; }
		DynamicAnimation anim = animation.get();
		float total = anim.getTotalTime(), prev = elapsed;
		float now = Math.round((prev + 0.05F * anim.getPlaySpeed(patch, this)) * 1000.0F) / 1000.0F;
		if (now >= total && anim.isRepeat() && total > 0.0F) {
			anim.tick(patch, this, prev, total);
			prev = 0.0F;
			now -= total;
		} else if (now >= total) {
			now = total;
			end = true;
		}
		prevElapsed = prev;
		elapsed = now;
		anim.tick(patch, this, prev, now);
	}
}
