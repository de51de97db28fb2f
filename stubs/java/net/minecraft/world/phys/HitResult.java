// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.phys;

// m_6662_ getType, m_82450_ getLocation
public record HitResult(Type m_6662_, Vec3 m_82450_) {
    /**
     * Type has no ENTITY here, unlike Minecraft, whose Type also has ENTITY.
     */
    public enum Type { MISS, BLOCK }
}
