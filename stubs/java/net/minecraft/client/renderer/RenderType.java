// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.renderer;

public class RenderType {
    public static final RenderType LINES = new RenderType("lines");
    private final String name;

    private RenderType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
