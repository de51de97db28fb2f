// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) { // register
        PROVIDERS.put(type, provider);
    }

    // A renderer per registered type, made as a resource reload would make them.
    public static Map<EntityType<?>, EntityRenderer<?>> createRenderers() {
        Map<EntityType<?>, EntityRenderer<?>> out = new HashMap<>();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        PROVIDERS.forEach((type, provider) -> out.put(type, provider.m_174009_(context)));
        return out;
    }
}
