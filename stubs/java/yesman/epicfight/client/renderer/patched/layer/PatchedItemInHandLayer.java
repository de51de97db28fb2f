// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.renderer.patched.layer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

// Keeps the stacks it rendered in each hand (null: that hand was not rendered).
public class PatchedItemInHandLayer {
    public ItemStack renderedMainHand, renderedOffHand;

    public void renderLayer(LivingEntityPatch<?> entitypatch) {
        LivingEntity entity = entitypatch.getOriginal();
        renderedMainHand = entity.m_21205_();
        renderedOffHand = entitypatch.isOffhandItemValid() ? entity.m_21206_() : null;
    }
}
