// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation id;
    Object value; // set by DeferredRegister in the registry phase

    RegistryObject(ResourceLocation id) { this.id = id; }

    @SuppressWarnings("unchecked")
    public T get() {
        // Throws IllegalStateException here, while Forge throws NullPointerException when the
        // value is not present.
        if (value == null) throw new IllegalStateException("not registered yet: " + id);
        return (T) value;
    }

    public ResourceLocation getId() { return id; }
}
