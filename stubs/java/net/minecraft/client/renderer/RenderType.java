// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.renderer;

public class RenderType {
    public static final RenderType LINES = new RenderType();

    private RenderType() {}
}
