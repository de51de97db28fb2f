// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

// Posted per tab after the tab built its own contents; what a listener accepts is appended to the tab.
public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab tab;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, CreativeModeTab tab) { this.tabKey = tabKey; this.tab = tab; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    /**
     * Visibility is ignored here, while Forge uses it to pick the parent and search tabs.
     */
    @Override public void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility) { tab.items.add(stack); }
}
