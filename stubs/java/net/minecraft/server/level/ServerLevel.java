// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

// The server side of the one-process game; clientMirror (null on a dedicated server) is its client's level.
public class ServerLevel extends Level {
    public Level clientMirror;
    public final List<Sent> sent = new ArrayList<>();
    private final RandomSource random = new RandomSource();

    public ServerLevel() { super(false); }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) { // sendParticles
        sent.add(new Sent(type, x, y, z, count, xDist, yDist, zDist, speed));
        if (clientMirror != null) {
            if (count == 0) clientMirror.m_7106_(type, x, y, z, xDist * speed, yDist * speed, zDist * speed);
            for (int i = 0; i < count; i++) {
                clientMirror.m_7106_(type, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist, z + random.nextGaussian() * zDist,
                        random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
            }
        }
        // Returns the particle count, unlike Minecraft, which returns how many players the packet
        // reached.
        return count;
    }
    @Override public void tick() { // an entity gone from the server leaves the client too (its copy has the same UUID)
        List<Entity> before = List.copyOf(entities);
        super.tick();
        if (clientMirror != null) for (Entity e : before) if (e.removed) for (Entity c : clientMirror.entities) if (c.uuid.equals(e.uuid)) c.m_146870_();
    }
    @Override public boolean m_7967_(Entity e) { // also hands the entity's spawn packet to the client
        if (!super.m_7967_(e)) return false;
        Packet<ClientGamePacketListener> p = clientMirror == null ? null : e.m_5654_();
        if (p != null) p.m_5797_(() -> clientMirror);
        return true;
    }

    public record Sent(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {}
}
