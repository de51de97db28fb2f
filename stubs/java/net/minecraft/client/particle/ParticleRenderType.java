// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107431_ = new ParticleRenderType() {}; // PARTICLE_SHEET_TRANSLUCENT
}
