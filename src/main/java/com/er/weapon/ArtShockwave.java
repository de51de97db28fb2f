package com.er.weapon;

import com.er.combat.PoiseStanceIntegration;
import com.er.particle.ERParticles;
import com.er.vfx.VfxDensity;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A flat ring around the caster, hitting every living entity inside it once.
 */
public final class ArtShockwave {

    private static final double RING_HEIGHT = 1.6;
    /** Holy-spark points laid along the ring's circumference, per block. */
    private static final double BEADS_PER_BLOCK = 3.0;

    private ArtShockwave() {}

    /**
     * Pop a ring at the caster's feet. {@code damageMultiplier} scales the caster's
     * attack damage; the two stagger multipliers go to the poise/stance hit.
     */
    public static void fire(LivingEntity caster, double radius, float damageMultiplier,
                            double poiseMultiplier, double stanceMultiplier) {
        if (caster.m_9236_().f_46443_) return;

        Vec3 centre = caster.m_20182_();
        draw(caster, centre, radius);

        // Computed once, so every target in the ring takes the same damage. A multiplier of 0
        // still sends a zero-damage hit.
        float damage = (float) (caster.m_21133_(Attributes.f_22281_) * damageMultiplier);

        // Square box, ±radius across and ±RING_HEIGHT up and down. For radius 4 that is 8 × 3.2 ×
        // 8 blocks. Corners are trimmed to a circle below.
        AABB box = new AABB(
                centre.f_82479_ - radius, centre.f_82480_ - RING_HEIGHT, centre.f_82481_ - radius,
                centre.f_82479_ + radius, centre.f_82480_ + RING_HEIGHT, centre.f_82481_ + radius);
        // Distances are compared squared, so no square root is needed per entity.
        double radiusSqr = radius * radius;

        for (LivingEntity hit : caster.m_9236_().m_45976_(LivingEntity.class, box)) {
            // The caster is never hit by its own ring.
            if (hit == caster || !hit.m_6084_()) continue;
            double dx = hit.m_20185_() - centre.f_82479_;
            double dz = hit.m_20189_() - centre.f_82481_;
            // Horizontal test only; height is limited by the box. Radius 4, dx = dz = 3 gives 18 >
            // 16, so a corner entity is skipped.
            if (dx * dx + dz * dz > radiusSqr) continue;
            // The query lists each entity once, so a target takes at most one hit per fire.
            hit.m_6469_(caster.m_269291_().m_269333_(caster), damage);
            PoiseStanceIntegration.externalHit(hit, caster, poiseMultiplier, stanceMultiplier);
        }
    }

    /**
     * A ring of holy sparks laid along the circumference at the caster's feet.
     */
    private static void draw(LivingEntity caster, Vec3 centre, double radius) {
        // Particles are only sent from a ServerLevel; otherwise no ring is drawn.
        if (!(caster.m_9236_() instanceof ServerLevel level)) return;
        // About 3 points per block of circumference, rounded up. Radius 3 gives ceil(56.55) = 57.
        // Radius 0 gives none.
        int beads = (int) Math.ceil(2.0 * Math.PI * radius * BEADS_PER_BLOCK);
        for (int i = 0; i < beads; i++) {
            // i / beads stays below 1, so the last point never lands on top of the first at 2π.
            double angle = 2.0 * Math.PI * i / beads;
            double x = centre.f_82479_ + Math.cos(angle) * radius;
            double z = centre.f_82481_ + Math.sin(angle) * radius;
            // Lifted 0.1 above the feet height so the sparks sit just over the ground.
            VfxDensity.send(level, ERParticles.SLASH_HOLY_SPARK.get(),
                    x, centre.f_82480_ + 0.1, z,
                    1, 0.0, 0.02, 0.0, 0.01);
        }
    }
}
