// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    ResourceLocation m_213979_(RandomSource random); // get: a texture id from the particle's description, or null
}
