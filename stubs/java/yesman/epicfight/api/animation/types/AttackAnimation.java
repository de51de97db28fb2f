// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.AnimationProperty.AttackPhaseProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AttackAnimation extends StaticAnimation {
	public final Phase[] phases;
	public AttackAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends AttackAnimation> accessor, AssetAccessor<? extends Armature> armature, Phase... phases) {
		super(transitionTime, false, accessor, armature);
		this.phases = phases;
		newTimePair(0.0F, Float.MAX_VALUE).addState(EntityState.INACTION, true); // an attack is an action from start to end
	}
	/**
	 * Total time is the latest phase end, not the clip length Epic Fight reads from the
	 * animation's data; for example, phases ending at 0.4 and 0.7 give 0.7.
	 */
	public float getTotalTime() {
		float t = 0.0F;
		for (Phase p : phases) t = Math.max(t, p.end);
		return t;
	}
	public float getDamageMultiplier(LivingEntityPatch<?> entitypatch) { return 1.0F; }
	public void tick(LivingEntityPatch<?> entitypatch, AnimationPlayer player, float prevElapsed, float elapsed) {
		super.tick(entitypatch, player, prevElapsed, elapsed);
		if (entitypatch.isLogicalClient()) return;
		LivingEntity attacker = entitypatch.getOriginal();
		for (Phase phase : phases) {
			if (elapsed < phase.preDelay || prevElapsed >= phase.contact) continue;
			for (JointColliderPair pair : phase.colliders) {
				for (Entity e : pair.collider().updateAndSelectCollideEntity(entitypatch, this, prevElapsed, elapsed, pair.joint(), 1.0F)) {
					if (e instanceof LivingEntity target && player.hits.add(List.of(phase, e)))
						target.m_6469_(attacker.m_269291_().m_269333_(attacker), damage(entitypatch, attacker, phase));
				}
			}
		}
	}
	private float damage(LivingEntityPatch<?> entitypatch, LivingEntity attacker, Phase phase) {
		float d = (float) attacker.m_21133_(Attributes.f_22281_);
		for (Object m : new Object[] {properties.get(AttackPhaseProperty.DAMAGE_MODIFIER), phase.properties.get(AttackPhaseProperty.DAMAGE_MODIFIER)})
			if (m != null) d = ((ValueModifier) m).apply(d);
		return d * getDamageMultiplier(entitypatch);
	}
	public static class Phase {
		public final float preDelay, contact, recovery, end;
		public final JointColliderPair[] colliders;
		private final Map<AnimationProperty<?>, Object> properties = new HashMap<>();
		public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, InteractionHand hand, Joint joint, Collider collider) {
			this(start, antic, preDelay, contact, recovery, end, hand, JointColliderPair.of(joint, collider));
		}
		public Phase(float start, float antic, float preDelay, float contact, float recovery, float end, InteractionHand hand, JointColliderPair... colliders) {
			this.preDelay = preDelay; this.contact = contact; this.recovery = recovery; this.end = end; this.colliders = colliders;
		}
		public <V> Phase addProperty(AttackPhaseProperty<V> property, V value) {
			properties.put(property, value);
			return this;
		}
	}
	public record JointColliderPair(Joint joint, Collider collider) {
		public static JointColliderPair of(Joint joint, Collider collider) { return new JointColliderPair(joint, collider); }
	}
}
