// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

// Entities, game time, game rules and a set of solid blocks; played sounds are kept for a test to read.
public abstract class Level {
    public final boolean f_46443_; // isClientSide
    public final List<Entity> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    private final Set<BlockPos> solid = new HashSet<>();
    private final GameRules rules = new GameRules();
    private long gameTime;

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    public long m_46467_() { return gameTime; } // getGameTime
    public GameRules m_46469_() { return rules; } // getGameRules
    public void setSolid(BlockPos pos, boolean isSolid) { if (isSolid) solid.add(pos); else solid.remove(pos); }
    public boolean isSolid(BlockPos pos) { return solid.contains(pos); }

    public void tick() {
        for (Entity e : List.copyOf(entities)) if (!e.removed) e.m_8119_();
        entities.removeIf(e -> e.removed);
        // Game time moves on after the entities tick, so they see the old value; Minecraft's
        // server level advances it first.
        gameTime++;
    }
    public boolean m_7967_(Entity e) { // addFreshEntity
        e.level = this;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        entities.add(e);
        return true;
    }
    public void m_7106_(ParticleOptions p, double x, double y, double z, double xd, double yd, double zd) {} // addParticle: only a client level shows particles
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
        // The excepted player is still recorded here; Minecraft leaves that player out of those
        // who hear the sound.
        sounds.add(new Sound(sound, source, x, y, z, volume, pitch));
    }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) { // getEntities
        return entities.stream().filter(e -> e != except && !e.removed && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { // getEntitiesOfClass
        // Spectators are not filtered out here, unlike Minecraft's getEntitiesOfClass.
        return m_6249_(null, box, type::isInstance).stream().map(type::cast).toList();
    }
    public HitResult m_45547_(ClipContext c) { // clip: the first solid block the segment enters
        Vec3 d = c.to.m_82546_(c.from);
        double best = 2;
        for (BlockPos p : solid) best = Math.min(best, enter(c.from, d, p));
        return best > 1 ? new HitResult(HitResult.Type.MISS, c.to) : new HitResult(HitResult.Type.BLOCK, c.from.m_82549_(d.m_82490_(best)));
    }
    private static double enter(Vec3 a, Vec3 d, BlockPos p) { // slab test of a + t*d (t in 0..1) against the unit cube at p; 2 = no hit
        double[] o = {a.f_82479_, a.f_82480_, a.f_82481_}, v = {d.f_82479_, d.f_82480_, d.f_82481_};
        int[] b = {p.x(), p.y(), p.z()};
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(v[i]) < 1.0E-12) {
                if (o[i] < b[i] || o[i] > b[i] + 1) return 2;
                continue;
            }
            double ta = (b[i] - o[i]) / v[i], tb = (b[i] + 1 - o[i]) / v[i];
            t0 = Math.max(t0, Math.min(ta, tb));
            t1 = Math.min(t1, Math.max(ta, tb));
            if (t0 > t1) return 2;
        }
        return t0;
    }

    public record Sound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}
}
