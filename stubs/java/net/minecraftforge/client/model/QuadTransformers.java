// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;

public class QuadTransformers {
    // Full block and sky light on every vertex (int 6 of each 8-int vertex).
    public static IQuadTransformer settingMaxEmissivity() {
        return quads -> quads.stream().map(q -> {
            int[] v = q.m_111303_().clone();
            for (int i = 6; i < v.length; i += 8) v[i] = 0xF000F0;
            return new BakedQuad(v, q.m_111305_(), q.m_111306_(), q.m_111307_());
        }).toList();
    }
}
