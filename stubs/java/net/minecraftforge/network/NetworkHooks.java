// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class NetworkHooks {
    // The client makes the same entity type in its level, with the same UUID, position, rotation, motion and synched data.
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
        float yRot = entity.m_146908_(), xRot = entity.m_146909_();
        Vec3 motion = entity.m_20184_();
        return listener -> {
            Entity copy = entity.m_6095_().create(listener.level());
            copy.uuid = entity.m_20148_();
            copy.m_6034_(x, y, z);
            copy.m_146922_(yRot);
            copy.m_146926_(xRot);
            copy.m_20256_(motion);
            entity.m_20088_().copyTo(copy.m_20088_());
            listener.level().m_7967_(copy);
        };
    }
}
