// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.client.model;

import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;

public interface IQuadTransformer {
    List<BakedQuad> process(List<BakedQuad> quads); // transformed copies
}
