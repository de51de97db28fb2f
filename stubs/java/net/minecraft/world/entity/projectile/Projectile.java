// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

// A projectile moves itself in its own tick; the base tick only keeps the old position and fire.
public abstract class Projectile extends Entity {
    private Entity owner;
    private UUID ownerId;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(Entity e) { owner = e; ownerId = e == null ? null : e.m_20148_(); } // setOwner
    public Entity m_19749_() { // getOwner
        if (owner == null && ownerId != null) for (Entity e : level.entities) if (ownerId.equals(e.m_20148_())) owner = e;
        return owner;
    }
    /**
     * Never hits the owner; Minecraft does once the projectile has left it.
     */
    protected boolean m_5603_(Entity target) { return !target.m_5833_() && target.m_6084_() && target.m_6087_() && target != m_19749_(); } // canHitEntity
    @Override public void m_8119_() { baseTick(); }
    @Override protected void m_7380_(CompoundTag tag) { if (ownerId != null) tag.m_128359_("Owner", ownerId.toString()); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128441_("Owner")) { ownerId = UUID.fromString(tag.m_128461_("Owner")); owner = null; } }
}
