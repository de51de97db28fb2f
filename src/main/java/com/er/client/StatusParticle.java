/*
 * A texture-sheet particle for status effects: each style fixes gravity, friction and the ranges a
 * mote's size and lifetime are drawn from, and a Provider holding one sprite set and one style
 * builds a mote per spawn.
 */
package com.er.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A status-effect mote whose motion, size and lifetime come from its {@link Style}. */
public class StatusParticle extends TextureSheetParticle {

    /** Per-status motion: gravity, friction, size range and lifetime range. */
    public enum Style {
        FROST (0.32f, 0.94f, .55f, .30f, 20, 12),
        POISON(-0.10f, 0.90f, .26f, .16f, 24, 14),   // floats up
        DARK  (0.02f, 0.87f, .28f, .16f, 26, 16),
        EMBER (0.26f, 0.92f, .45f, .30f, 16, 12);   // short-lived

        /**
         * Size and lifetime are ranges: the Min value is the floor and the Var value is the random
         * spread added on top.
         */
        final float gravity, friction, sizeMin, sizeVar;
        final int lifeMin, lifeVar;
        Style(float gravity, float friction, float sizeMin, float sizeVar, int lifeMin, int lifeVar) {
            this.gravity = gravity; this.friction = friction; this.sizeMin = sizeMin; this.sizeVar = sizeVar;
            this.lifeMin = lifeMin; this.lifeVar = lifeVar;
        }
    }

    protected StatusParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, Style style) {
        super(level, x, y, z, xd, yd, zd);
        this.f_107226_ = style.gravity;
        this.f_172258_ = style.friction;
        this.f_107219_ = true;
        // The spawn velocity is applied as given, so the mote starts moving exactly as requested.
        this.f_107215_ = xd; this.f_107216_ = yd; this.f_107217_ = zd;
        // The base size is scaled by sizeMin plus a random share of sizeVar; FROST, for example,
        // scales it by between 0.55 and 0.85.
        this.f_107663_ *= style.sizeMin + this.f_107223_.m_188501_() * style.sizeVar;
        // Lifetime is lifeMin plus a random whole number below lifeVar, so FROST lives 20 to 31
        // ticks; lifeVar must stay above zero.
        this.f_107225_ = style.lifeMin + this.f_107223_.m_188503_(style.lifeVar);
        this.f_107227_ = 1; this.f_107228_ = 1; this.f_107229_ = 1;   // colour is baked into the sprite
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Style style;
        public Provider(SpriteSet sprites, Style style) { this.sprites = sprites; this.style = style; }

        @Override
        public Particle m_6966_(SimpleParticleType typeIn, ClientLevel level,
                                double x, double y, double z, double vx, double vy, double vz) {
            // The style comes from the provider, not from the particle type.
            StatusParticle p = new StatusParticle(level, x, y, z, vx, vy, vz, style);
            p.m_108335_(sprites);
            return p;
        }
    }
}
