// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingFallEvent extends LivingEvent {
    private final float distance;
    /**
     * Ignores damageMultiplier, which Forge's event keeps.
     */
    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) { super(entity); this.distance = distance; }
    public float getDistance() { return distance; }
}
