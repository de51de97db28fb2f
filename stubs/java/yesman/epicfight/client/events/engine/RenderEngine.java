// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.events.engine;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

public class RenderEngine {
    public final Map<Item, RenderItemBase> itemRenderers = new HashMap<>();
    public RenderItemBase getItemRenderer(ItemStack stack) { return itemRenderers.computeIfAbsent(stack.m_41720_(), item -> new RenderItemBase()); }
}
