// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final ParticleEngine particleEngine = new ParticleEngine(this);

    public ClientLevel() { super(true); }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) { // addParticle
        // Always spawns; Minecraft first checks camera distance and the particles setting.
        particleEngine.createParticle(options, x, y, z, dx, dy, dz);
    }
}
