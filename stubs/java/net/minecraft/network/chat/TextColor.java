// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.chat;

public record TextColor(int value) {
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb & 0xFFFFFF); } // fromRgb
}
