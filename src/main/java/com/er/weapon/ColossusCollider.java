package com.er.weapon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * The Colossus greatsword's collider. Scales by collider swapping: one pre-built
 * {@link MultiOBBCollider} per growth stage, chosen from {@link ColossusStage}.
 * The off-hand joint always uses stage 0, the resting (base) reach.
 *
 * <p>{@link #GROWTH} and {@link #WIDTH} scale the forward axis (Z) and the width
 * axes (X/Y) independently.
 */
public final class ColossusCollider extends Collider {

    /* One multiplier per stage, index-matched to {@link ColossusStage}:
     *   0 = base
     *   1, 2, 3 = the three growth steps
     */

    /** Forward reach (Z), per stage. */
    private static final double[] GROWTH = {1.0, 1.5, 2.0, 2.5};

    /** Side reach (X/Y), per stage. */
    private static final double[] WIDTH = {1.0, 2.0, 3.0, 4.0};

    /** Collider segment count, per stage. */
    private static final int[] SEGMENTS = {3, 4, 5, 6};

    /** Extra half-length, in blocks, added to every stage above the base. */
    private static final double LENGTH_BONUS = 0.3;

    /** One OBB collider per growth stage, built once. */
    private final MultiOBBCollider[] byStage = new MultiOBBCollider[GROWTH.length];

    // the base box the stages scale — kept so deepCopy can rebuild it
    private final double vertexX, vertexY, vertexZ, centerX, centerY, centerZ;

    /**
     * GROWTH, WIDTH and SEGMENTS must have the same length; stages are index-matched across all
     * three and byStage.
     */
    public ColossusCollider(double vertexX, double vertexY, double vertexZ,
                            double centerX, double centerY, double centerZ) {
        // The broad-phase box is that of the largest stage, not the base box passed in.
        super(new Vec3(centerX, centerY, centerZ),
                outerCube(vertexX, vertexY, vertexZ, centerX, centerY, centerZ));
        this.vertexX = vertexX;
        this.vertexY = vertexY;
        this.vertexZ = vertexZ;
        this.centerX = centerX;
        this.centerY = centerY;
        this.centerZ = centerZ;

        // Front (guard) face of the base box. Every stage's box ends here and only grows
        // backwards.
        double guardZ = centerZ + vertexZ;
        for (int i = 0; i < GROWTH.length; i++) {
            double width = WIDTH[i];
            // Index is in range here, so this equals GROWTH[i].
            double growth = growth(i);
            // The boxes extend back from the guard, so growth keeps the guard end fixed.
            double grownZ = vertexZ * growth;
            // Stage 0 keeps the base length; the growth stages get the length bonus.
            int segments = SEGMENTS[i];
            double lengthBonus = i > 0 ? LENGTH_BONUS : 0.0;
            // Worked example with vertexZ 0.5 and centerZ 1.0: guard is at 1.5. Stage 3 has half
            // length 0.5 × 2.5 + 0.3 = 1.55 and centre −0.05, so the box spans −1.6..1.5. Stage 0
            // reproduces the base box exactly.
            double boxHalfZ = grownZ + lengthBonus;
            double boxCenterZ = guardZ - boxHalfZ;
            // Width scales the X/Y centre offsets as well as the half sizes, so wider stages also
            // sit further off the joint.
            byStage[i] = new MultiOBBCollider(segments,
                    vertexX * width, vertexY * width, boxHalfZ,
                    centerX * width, centerY * width, boxCenterZ);
        }
    }

    /**
     * Bounding cube of the outermost (largest) stage, so the broad phase never
     * culls a swing that's actually in reach.
     */
    private static AABB outerCube(double vx, double vy, double vz,
                                  double cx, double cy, double cz) {
        // Must mirror the constructor's last-stage maths, or the broad phase could cull a stage-3
        // hit.
        double growth = GROWTH[GROWTH.length - 1];
        double width = WIDTH[WIDTH.length - 1];
        double boxHalfZ = vz * growth + LENGTH_BONUS;
        double boxCenterZ = cz + vz - boxHalfZ;
        // Half size plus absolute centre offset bounds each axis regardless of sign.
        double x = Math.abs(vx * width) + Math.abs(cx * width);
        double y = Math.abs(vy * width) + Math.abs(cy * width);
        double z = Math.abs(boxHalfZ) + Math.abs(boxCenterZ);
        double half = Math.max(x, Math.max(y, z));
        // A cube of the largest axis, centred on the origin. The corners are given max-first,
        // which the AABB constructor orders.
        return new AABB(half, half, half, -half, -half, -half);
    }

    /** Forward-axis multiplier for {@code stage}, clamped to 0..3. */
    public static double growth(int stage) {
        // Out-of-range stages clamp: −1 reads as 1.0 and 7 as 2.5.
        return GROWTH[Math.max(0, Math.min(GROWTH.length - 1, stage))];
    }

    /** The current stage's collider. */
    private MultiOBBCollider forStage(LivingEntityPatch<?> ep, Joint collidingJoint) {
        // An off-hand Colossus always uses the base reach.
        if (isOffHandTool(collidingJoint)) return resting();
        int stage = ColossusStage.of(ep);
        // Same clamp as growth(), so an unexpected stage value never indexes out of bounds.
        return byStage[Math.max(0, Math.min(GROWTH.length - 1, stage))];
    }

    /** True when this collider swings in the off hand (joint named "Tool_L"). */
    private static boolean isOffHandTool(Joint joint) {
        // A null joint counts as the main hand and gets the staged collider.
        return joint != null && "Tool_L".equals(joint.getName());
    }

    /** The stage-0 (base) collider. */
    private MultiOBBCollider resting() {
        return byStage[0];
    }

    /**
     * Each stage keeps its own instance, so a stage change mid-swing hands the swing to a
     * different instance.
     */
    @Override
    public List<Entity> updateAndSelectCollideEntity(LivingEntityPatch<?> ep, AttackAnimation animation,
                float prev, float now, Joint jt, float worldScale) {
        // Delegate to the stage's persistent instance so its contact state carries over.
        return forStage(ep, jt).updateAndSelectCollideEntity(ep, animation, prev, now, jt, worldScale);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void draw(PoseStack poseStack, MultiBufferSource buffer, LivingEntityPatch<?> ep,
                     AttackAnimation animation, Joint jt, float prev, float now, float partial, float worldScale) {
        // Draw the stage-selected collider, so the debug box shows the current reach.
        forStage(ep, jt).draw(poseStack, buffer, ep, animation, jt, prev, now, partial, worldScale);
    }

    /**
     * These overrides get no entity patch to pick a stage from, so they always use stage 0.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void drawInternal(PoseStack poseStack, VertexConsumer vc, Armature armature,
                             Joint attachedJoint, Pose prevPose, Pose currentPose,
                             float partial, int color) {
        resting().drawInternal(poseStack, vc, armature, attachedJoint, prevPose, currentPose, partial, color);
    }

    @Override
    public Collider deepCopy() {
        // Rebuilds all four stage colliders from the base box, so the copy shares no collider
        // instances with this one.
        return new ColossusCollider(vertexX, vertexY, vertexZ, centerX, centerY, centerZ);
    }

    @Override
    public boolean isCollide(Entity opponent) {
        return resting().isCollide(opponent);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public RenderType getRenderType() {
        return resting().getRenderType();
    }
}
