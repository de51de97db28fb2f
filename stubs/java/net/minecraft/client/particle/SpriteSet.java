// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.particle;

public interface SpriteSet {}
