// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_(); // getContainerSize
    ItemStack m_8020_(int slot); // getItem
    void m_6836_(int slot, ItemStack stack); // setItem
}
