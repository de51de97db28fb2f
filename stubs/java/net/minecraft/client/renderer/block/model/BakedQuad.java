// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

// m_111303_ getVertices: 4 vertices of 8 ints each, int 6 of a vertex its packed light (0xF000F0 = full brightness);
// m_111305_ getTintIndex, m_111306_ getDirection, m_111307_ isShade
public record BakedQuad(int[] m_111303_, int m_111305_, Direction m_111306_, boolean m_111307_) {}
