// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
