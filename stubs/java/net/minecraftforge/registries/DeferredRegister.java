// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Registry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry.registry(), modid); }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(BuiltInRegistries.get(key), modid); }

    /**
     * A repeated name adds a second entry here; Forge throws on duplicates.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> o = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(o, sup);
        return o;
    }

    // The entries are made and registered when the host posts RegisterEvent on this bus.
    public void register(IEventBus bus) {
        // Forge checks the event's registry key; here any RegisterEvent fills all.
        bus.addListener((RegisterEvent e) -> entries.forEach((o, sup) -> {
            T value = sup.get();
            registry.register(o.getId(), value);
            o.value = value;
        }));
    }
}
