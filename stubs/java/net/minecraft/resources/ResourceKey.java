// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

// Interned: the same registry and id always give the same key, so keys compare with ==.
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) { return intern(registry.location, id); } // create
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) { return intern(ROOT, id); }
    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceLocation registry, ResourceLocation id) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + " " + id, k -> new ResourceKey<>(registry, id));
    }
}
