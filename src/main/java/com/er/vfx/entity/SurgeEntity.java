/*
 * A bare entity type with no fields, so its overrides set up, read and write nothing. Its spawn
 * packet comes from Forge's NetworkHooks, so clients can build it through its registered type.
 */
package com.er.vfx.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/** A registered VFX entity; it holds no data. */
public class SurgeEntity extends Entity {

    public SurgeEntity(EntityType<? extends SurgeEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet, which a modded entity type needs in order to appear on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
