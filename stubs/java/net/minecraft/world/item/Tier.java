// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.item;

public interface Tier {
    int m_6609_(); // getUses
    float m_6631_(); // getAttackDamageBonus
}
