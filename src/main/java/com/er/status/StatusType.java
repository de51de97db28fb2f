package com.er.status;

import com.er.config.ERConfig;
import com.er.particle.ERParticles;
import com.er.vfx.VfxDensity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/** Enum order is the wire order. */
public enum StatusType {
    // Distinct bar colors so the five statuses read apart in the buildup-bar overlay.
    BLEEDING(100, 0xB01030) {
        @Override
        public void proc(LivingEntity target, LivingEntity source) {
            procDamage(target, source, ERConfig.bleedPctMax(), ERConfig.bleedFlat());
            target.m_7292_(new MobEffectInstance(ERMobEffects.BLEED_WOUND.get(), ERConfig.bleedWoundTicks(), 0));
            spawnBurst(target, ERParticles.BLEEDING.get(), 18);
        }
    },
    FROSTBITE(200, 0x5AB6E6) {
        @Override
        public void proc(LivingEntity target, LivingEntity source) {
            // Damage lands before Vulnerable is applied, so the proc hit itself is not boosted by
            // the effect it grants.
            procDamage(target, source, ERConfig.frostPctMax(), ERConfig.frostFlat());
            // Frostbite leaves the target Vulnerable (more damage taken).
            target.m_7292_(new MobEffectInstance(ERMobEffects.VULNERABLE.get(),
                    ERConfig.frostVulnerableTicks(), 0));
            spawnBurst(target, ERParticles.FROSTBITE.get(), 16);
        }
    },
    POISON(200, 0x59C24A) {
        @Override
        public void proc(LivingEntity target, LivingEntity source) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, ERConfig.poisonTicks(), ERConfig.poisonAmplifier()));
            // Weakness alongside the poison.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, ERConfig.poisonWeaknessTicks(), 0));
            spawnBurst(target, ERParticles.POISON.get(), 16);
        }
    },
    FIRE(200, 0xFF7A1A) {
        @Override
        public void proc(LivingEntity target, LivingEntity source) {
            // onLivingTick removes this Burn if the entity dodges while it is active.
            target.m_7292_(new MobEffectInstance(ERMobEffects.BURN.get(), ERConfig.fireBurnTicks(), 0));
            target.m_20254_(ERConfig.fireBurnSeconds());
            spawnBurst(target, ERParticles.EMBER.get(), 20);
        }
    },
    DARK(200, 0x9A55C9) {
        @Override
        public void proc(LivingEntity target, LivingEntity source) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, ERConfig.darkWitherTicks(), ERConfig.darkWitherAmplifier()));
            // The flags make it non-ambient, with no particles and no icon. Amplifier 1 makes
            // onLivingHurt add 0.30.
            target.m_7292_(new MobEffectInstance(ERMobEffects.CURSED.get(),
                    ERConfig.darkCursedTicks(),
                    1,             // amplifier 1 = Curse II
                    false, false, false));
            spawnBurst(target, ERParticles.DARK.get(), 16);
        }
    };

    /** The built-in default; the live value comes from {@link ERConfig#immunityTicks}.
     * Kept for callers that need the unconfigured baseline. */
    private final int defaultImmunityTicks;
    /** RGB tint of this status's buildup bar in the overlay. */
    public final int barColor;

    /**
     * The constructor's immunity value is stored only as the default; procs read the live value
     * from config.
     */
    StatusType(int immunityTicks, int barColor) {
        this.defaultImmunityTicks = immunityTicks;
        this.barColor = barColor;
    }

    /** Live window during which this status can't re-build, read from {@link ERConfig}. */
    public int immunityTicks() {
        // This is read from config on every proc, so a changed value applies to the next proc.
        return ERConfig.immunityTicks(this);
    }

    /** The built-in immunity default (see {@link #immunityTicks()} for the live value). */
    public int defaultImmunityTicks() {
        return defaultImmunityTicks;
    }

    /** Applies this status's consequence to {@code target}, blamed on {@code source}. */
    public abstract void proc(LivingEntity target, LivingEntity source);

    /** A particle burst at the target's chest. Server-side only. */
    protected static void spawnBurst(LivingEntity target, ParticleOptions particle, int count) {
        // On a client level nothing is spawned.
        if (target.m_9236_() instanceof ServerLevel level) {
            VfxDensity.send(level, particle,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6, target.m_20189_(),
                    count, target.m_20205_() * 0.5, target.m_20206_() * 0.35, target.m_20205_() * 0.5, 0.02);
        }
    }

    /** {@code pctMax} of the target's max health plus a flat {@code flat}. Source-attributed
     *  when a source exists, so the damage credits the inflicter. */
    protected static void procDamage(LivingEntity target, LivingEntity source,
            float pctMax, float flat) {
        // With pctMax 0.1, flat 2 and m_21233_() at 40, the hit deals 6.
        float amount = target.m_21233_() * pctMax + flat;
        // With no source, for example a command run from the console, the unattributed damage
        // source is used.
        if (source != null) {
            target.m_6469_(target.m_269291_().m_269104_(source, source), amount);
        } else {
            target.m_6469_(target.m_269291_().m_269425_(), amount);
        }
    }
}
