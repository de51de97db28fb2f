// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    private static final SpriteSet NO_SPRITES = new SpriteSet() {};
    private final ClientLevel level;
    public final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ClientLevel level) { this.level = level; }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites); // create
    }

    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Providers get an empty sprite set here; Minecraft passes loaded textures.
        PROVIDERS.put(type, registration.m_107419_(NO_SPRITES));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) PROVIDERS.get(options.getType());
        Particle p = provider == null ? null : provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        if (p != null) add(p);
    }

    /**
     * Added at once with no cap; Minecraft queues new particles and caps each render type.
     */
    public void add(Particle p) { particles.add(p); }

    public void tick() {
        for (Particle p : List.copyOf(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }
}
