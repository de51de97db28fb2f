// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.collider;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public abstract class Collider {
	protected Collider(Vec3 center, AABB outerAABB) {}
	public abstract List<Entity> updateAndSelectCollideEntity(LivingEntityPatch<?> entitypatch, AttackAnimation animation, float prevElapsed, float elapsed, Joint joint, float worldScale);
	/**
	 * Draws nothing in this stub, while Epic Fight renders the collider's outline here for debug
	 * display.
	 */
	public void draw(PoseStack poseStack, MultiBufferSource buffer, LivingEntityPatch<?> entitypatch, AttackAnimation animation, Joint joint, float prevElapsed, float elapsed, float partialTicks, float worldScale) {}
	public void drawInternal(PoseStack poseStack, VertexConsumer vertexConsumer, Armature armature, Joint joint, Pose prevPose, Pose currentPose, float partialTicks, int color) {}
	public abstract Collider deepCopy();
	public abstract boolean isCollide(Entity opponent);
	public RenderType getRenderType() { return RenderType.LINES; }
}
