// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

// vertices: 4 vertices of 8 ints each; int 6 of a vertex is its packed light (0xF000F0 = full brightness).
public class BakedQuad {
    protected final int[] f_111298_; // vertices
    protected final int f_111299_; // tintIndex
    protected final Direction f_111300_; // direction
    protected final boolean f_111302_; // shade

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, boolean shade) {
        f_111298_ = vertices; f_111299_ = tintIndex; f_111300_ = direction; f_111302_ = shade;
    }

    public int[] m_111303_() { return f_111298_; } // getVertices
    public int m_111305_() { return f_111299_; } // getTintIndex
    public Direction m_111306_() { return f_111300_; } // getDirection
    public boolean m_111307_() { return f_111302_; } // isShade
}
