// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.collider;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

// A box of half size (vx, vy, vz) at (cx, cy, cz) from the joint (x right, y up, z back), turned with the body's yaw.
// Without keyframes the joint rests where the armature puts it, so the count of swept boxes adds no reach.
public class MultiOBBCollider extends Collider {
	private final int count;
	private final double vx, vy, vz, cx, cy, cz;
	private AABB lastBox;
	public MultiOBBCollider(int count, double vx, double vy, double vz, double cx, double cy, double cz) {
		super(null, null);
		this.count = count;
		this.vx = vx; this.vy = vy; this.vz = vz; this.cx = cx; this.cy = cy; this.cz = cz;
	}
	public List<Entity> updateAndSelectCollideEntity(LivingEntityPatch<?> entitypatch, AttackAnimation animation, float prevElapsed, float elapsed, Joint joint, float worldScale) {
		LivingEntity self = entitypatch.getOriginal();
		double yaw = Math.toRadians(self.m_146908_()), fx = -Math.sin(yaw), fz = Math.cos(yaw);
		double lx = (joint.offset.f_82479_ + cx) * worldScale, ly = (joint.offset.f_82480_ + cy) * worldScale, lz = (joint.offset.f_82481_ + cz) * worldScale;
		Vec3 c = self.m_20182_().m_82549_(new Vec3(-fz * lx - fx * lz, ly, fx * lx - fz * lz));
		// The axis-aligned box encloses the turned one, so it can reach more than Epic Fight's
		// oriented boxes.
		double hx = (Math.abs(fz) * vx + Math.abs(fx) * vz) * worldScale, hy = vy * worldScale, hz = (Math.abs(fx) * vx + Math.abs(fz) * vz) * worldScale;
		lastBox = new AABB(c.f_82479_ - hx, c.f_82480_ - hy, c.f_82481_ - hz, c.f_82479_ + hx, c.f_82480_ + hy, c.f_82481_ + hz);
		List<Entity> hit = new ArrayList<>();
		for (LivingEntity e : self.m_9236_().m_45976_(LivingEntity.class, lastBox)) if (e != self && e.m_6084_()) hit.add(e);
		return hit;
	}
	public Collider deepCopy() { return new MultiOBBCollider(count, vx, vy, vz, cx, cy, cz); }
	public boolean isCollide(Entity opponent) { return lastBox != null && lastBox.intersects(opponent.getBoundingBox()); }
}
