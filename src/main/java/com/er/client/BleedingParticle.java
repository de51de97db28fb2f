/*
 * A blood-drop particle built with fixed gravity and friction, a random size and lifetime, and the
 * exact velocity it was spawned with. The nested Provider builds each drop and gives it a sprite
 * from its set.
 */
package com.er.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A drop of blood from a bleeding proc: it falls under gravity and settles on the ground. */
public class BleedingParticle extends TextureSheetParticle {

    private static final float GRAVITY = 0.9f;
    private static final float FRICTION = 0.96f;
    /**
     * Lifetime is LIFE_MIN plus a random int below LIFE_VAR, so each drop lasts 20 to 31 ticks.
     */
    private static final int LIFE_MIN = 20, LIFE_VAR = 12;

    protected BleedingParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        this.f_107226_ = GRAVITY;
        this.f_172258_ = FRICTION;
        // True here, while SlashParticle sets this same flag false.
        this.f_107219_ = true;
        // Writes back the caller's velocity after the super constructor has run, so each drop
        // moves exactly as its spawner asked.
        this.f_107215_ = xd; this.f_107216_ = yd; this.f_107217_ = zd;
        // Scales the base size by 0.25 plus up to 0.15 of a random fraction, so a drop is 0.25 to
        // 0.40 of the base.
        this.f_107663_ *= .25f + this.f_107223_.m_188501_() * .15f;
        this.f_107225_ = LIFE_MIN + this.f_107223_.m_188503_(LIFE_VAR);
        this.f_107227_ = 1; this.f_107228_ = 1; this.f_107229_ = 1;   // colour is baked into the sprite
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle m_6966_(SimpleParticleType typeIn, ClientLevel level,
                                double x, double y, double z, double vx, double vy, double vz) {
            BleedingParticle p = new BleedingParticle(level, x, y, z, vx, vy, vz);
            // Gives the new drop a sprite from the set this provider was built with.
            p.m_108335_(sprites);
            return p;
        }
    }
}
