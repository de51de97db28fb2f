// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

// A view of one of the world's registries (net.minecraft.core.Registry).
public interface IForgeRegistry<V> {
    Registry<V> registry();
    default ResourceLocation getKey(V value) { return registry().m_7981_(value); }
    default V getValue(ResourceLocation id) { return registry().m_7745_(id); }
}
