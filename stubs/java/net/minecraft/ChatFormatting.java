// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA);
    public final int color;
    ChatFormatting(int color) { this.color = color; }
}
