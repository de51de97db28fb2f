// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

public class LivingDropsEvent extends LivingEvent {
    private final Collection<ItemEntity> drops;
    /**
     * Drops the source, which Forge's event returns from getSource.
     */
    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops) { super(entity); this.drops = drops; }
    public Collection<ItemEntity> getDrops() { return drops; }
}
