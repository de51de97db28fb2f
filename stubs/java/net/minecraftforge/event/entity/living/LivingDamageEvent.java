// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDamageEvent extends LivingEvent {
    /**
     * Amount is final here; Forge's event has setAmount.
     */
    private final float amount;
    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) { super(entity); this.amount = amount; }
    public float getAmount() { return amount; }
}
