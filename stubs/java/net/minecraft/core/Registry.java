// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// An id <-> object map, iterated in registration order.
public class Registry<T> implements Iterable<T> {
    public final ResourceKey<Registry<T>> key;
    public final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) { this.key = key; }

    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }
    public ResourceLocation m_7981_(T value) { return byValue.get(value); } // getKey
    /**
     * Gives null for any unknown id, even for items, where Minecraft's defaulted item registry
     * returns air instead.
     */
    public T m_7745_(ResourceLocation id) { return id == null ? null : byId.get(id); } // get
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
