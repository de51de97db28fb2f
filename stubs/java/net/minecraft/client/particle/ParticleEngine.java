// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
    private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    private final ClientLevel level;
    public final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ClientLevel level) { this.level = level; }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites); // create
    }

    public static <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        PROVIDERS.put(type, registration.m_107419_(sprites(type)));
    }

    // The textures listed in assets/<ns>/particles/<path>.json.
    private static SpriteSet sprites(ParticleType<?> type) {
        List<ResourceLocation> list = new ArrayList<>();
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.m_7981_(type);
        if (id != null) try (InputStream in = ParticleEngine.class.getResourceAsStream("/assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json")) {
            if (in != null) for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures"))
                list.add(ResourceLocation.m_135820_(e.getAsString()));
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return random -> list.isEmpty() ? null : list.get(random.m_188503_(list.size()));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) PROVIDERS.get(options.m_6012_());
        Particle p = provider == null ? null : provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        if (p != null) add(p);
        return p;
    }

    public void add(Particle p) { particles.add(p); }

    public void tick() {
        for (Particle p : List.copyOf(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }
}
