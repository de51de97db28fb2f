// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.renderer.patched.layer;

import net.minecraft.world.item.ItemStack;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

// Keeps the stack it rendered in the off hand (null: not rendered).
public class PatchedItemInHandLayer {
    public ItemStack renderedOffHand;
    public void renderLayer(LivingEntityPatch<?> entitypatch) {
        renderedOffHand = entitypatch.isOffhandItemValid() ? entitypatch.getOriginal().m_21206_() : null;
    }
}
