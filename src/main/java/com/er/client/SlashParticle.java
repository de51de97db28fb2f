package com.er.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** A slash bead or spark: it holds its place (or drifts on its velocity) for a few ticks, free of gravity. */
public class SlashParticle extends TextureSheetParticle {

    /** Size and lifetime of a slash particle. */
    public enum Style {
        SPARK(.20f, .10f, 4, 3);   // short-lived: the slash repaints its arc every tick

        /**
         * lifeVar bounds a random draw, so it must stay above zero for every constant.
         */
        final float sizeMin, sizeVar;
        final int lifeMin, lifeVar;
        Style(float sizeMin, float sizeVar, int lifeMin, int lifeVar) {
            this.sizeMin = sizeMin; this.sizeVar = sizeVar; this.lifeMin = lifeMin; this.lifeVar = lifeVar;
        }
    }

    protected SlashParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, Style style) {
        super(level, x, y, z, xd, yd, zd);
        // No gravity and a friction of 1 keep the velocity constant, so a bead spawned with zero
        // velocity holds its place.
        this.f_107226_ = 0;
        this.f_172258_ = 1;
        this.f_107219_ = false;
        this.f_107215_ = xd; this.f_107216_ = yd; this.f_107217_ = zd;
        // SPARK scales the size by 0.20 up to just under 0.30.
        this.f_107663_ *= style.sizeMin + this.f_107223_.m_188501_() * style.sizeVar;
        // SPARK: 4 plus 0 to 2, so 4 to 6 ticks.
        this.f_107225_ = style.lifeMin + this.f_107223_.m_188503_(style.lifeVar);
        this.f_107227_ = 1; this.f_107228_ = 1; this.f_107229_ = 1;   // colour is baked into the sprite
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    /**
     * One provider per style; the style is fixed when the provider is registered.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Style style;
        public Provider(SpriteSet sprites, Style style) { this.sprites = sprites; this.style = style; }

        @Override
        public Particle m_6966_(SimpleParticleType typeIn, ClientLevel level,
                                double x, double y, double z, double vx, double vy, double vz) {
            SlashParticle p = new SlashParticle(level, x, y, z, vx, vy, vz, style);
            p.m_108335_(sprites);
            return p;
        }
    }
}
