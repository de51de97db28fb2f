package com.er.client;

import com.er.registry.EREntities;
import com.er.vfx.registry.WAEntities;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * Renderers for the mod's entities. All draw nothing: the slash paints itself as particles,
 * and nothing states how the VFX entities look.
 */
public final class EREntityRenderers {

    private EREntityRenderers() {}

    /**
     * Each entity type gets a NoopRenderer, so it exists on the client without being drawn. Any
     * new entity type of the mod needs its own line here.
     */
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EREntities.SLASH.get(), NoopRenderer::new);
        event.registerEntityRenderer(WAEntities.SPIKE.get(), NoopRenderer::new);
        event.registerEntityRenderer(WAEntities.VFX.get(), NoopRenderer::new);
        event.registerEntityRenderer(WAEntities.SURGE.get(), NoopRenderer::new);
        event.registerEntityRenderer(WAEntities.BEAM.get(), NoopRenderer::new);
    }
}
