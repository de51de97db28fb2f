package com.er.weapon;

import com.er.entity.SlashPalette;
import com.er.entity.SlashProjectile;
import com.er.entity.SlashShape;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Fires a {@link SlashProjectile} from the caster. Damage is the caster's attack
 * damage times the spec's multiplier.
 */
public final class ArtSlash {

    /**
     * Static utility only; never instantiated.
     */
    private ArtSlash() {}

    /**
     * Everything a slash art needs to be a single definition.
     *
     * <p>Damage is a {@code damageMultiplier} on the caster's attack damage, not
     * a flat number.
     */
    public record Spec(float damageMultiplier, double poiseMultiplier, double stanceMultiplier,
                       boolean big, boolean vertical, float speed, double forward, double down,
                       com.er.entity.SlashPalette palette,
                       com.er.entity.SlashShape shape,
                       int lifeTicks, boolean sparksOnly) {}

    /**
     * Launch one slash from the caster's eye along its look vector, spawned
     * {@code spec.forward()} blocks ahead of the eye and {@code spec.down()} blocks
     * below it.
     */
    public static void fire(LivingEntity caster, Spec spec) {
        // Returns before any projectile is built when the level's flag is set.
        if (caster.m_9236_().f_46443_) return;

        Vec3 look = caster.m_20154_().m_82541_();
        // Spawn point is forward blocks along the look vector from the eye, then lowered by down.
        // Negative values move it back or up.
        Vec3 origin = caster.m_146892_().m_82549_(look.m_82490_(spec.forward()))
                .m_82492_(0, spec.down(), 0);

        double attack = caster.m_21133_(Attributes.f_22281_);
        // Scales with the caster's attack. For example, attack 7 × multiplier 1.5 gives 10.5.
        float damage = (float) (attack * spec.damageMultiplier());

        // The boolean spec flags are passed as bytes, 1 for true and 0 for false.
        SlashProjectile slash = new SlashProjectile(caster.m_9236_(), caster,
                spec.big() ? (byte) 1 : (byte) 0,
                spec.vertical() ? (byte) 1 : (byte) 0,
                spec.palette(), spec.shape(), damage)
                .withPoise(spec.poiseMultiplier(), spec.stanceMultiplier())
                .withLife(spec.lifeTicks());
        // Only ever switched on here; a false spec leaves the projectile's default.
        if (spec.sparksOnly()) slash.sparksOnly();
        // Position, motion and rotation are all set before the spawn call, so the projectile
        // enters the level fully configured.
        slash.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        slash.m_20256_(look.m_82490_(spec.speed()));
        slash.m_146922_(caster.m_146908_());
        slash.m_146926_(caster.m_146909_());
        caster.m_9236_().m_7967_(slash);
    }
}
