// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

// Slots 0..35 (0..8 the hotbar, selected is the main hand) and 36, the off hand.
public class Inventory implements Container {
    /**
     * Minecraft has armor at 36..39, off hand at 40.
     */
    public static final int OFFHAND = 36;
    private final ItemStack[] items = new ItemStack[37];
    public int selected;
    { Arrays.fill(items, ItemStack.f_41583_); }

    @Override public int m_6643_() { return items.length; } // getContainerSize
    @Override public ItemStack m_8020_(int slot) { return items[slot]; } // getItem
    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; } // setItem
    public boolean m_36054_(ItemStack stack) { // add: into the first free slot
        if (stack.m_41619_()) return false;
        for (int i = 0; i < OFFHAND; i++) if (items[i].m_41619_()) { items[i] = stack; return true; }
        return false;
    }
}
