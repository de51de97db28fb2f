// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;
    public SimpleContainer(ItemStack... items) { this.items = items; }
    @Override public int m_6643_() { return items.length; }
    /**
     * An out-of-range slot throws here, while Minecraft returns an empty stack.
     */
    @Override public ItemStack m_8020_(int slot) { return items[slot]; }
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
}
