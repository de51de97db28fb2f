// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource m_269104_(Entity direct, Entity causing) { return new DamageSource("indirectMagic", direct, causing); } // indirectMagic
    public DamageSource m_269425_() { return new DamageSource("generic", null, null); } // generic
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob); } // mobAttack
    public DamageSource onFire() { return new DamageSource("onFire", null, null); }
}
