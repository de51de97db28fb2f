// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle {
    public float f_107663_ = 0.2f; // quadSize

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { super(level, x, y, z, xd, yd, zd); }

    public void m_108335_(SpriteSet sprites) {} // pickSprite: the stand-in draws no textures
}
