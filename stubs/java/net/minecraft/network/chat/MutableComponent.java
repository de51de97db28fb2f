// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

// A translatable component's string is its key (the stand-in has no language files).
public record MutableComponent(String getString, Style style) implements Component {
    /**
     * Copies, where Minecraft mutates this.
     */
    public MutableComponent m_130948_(Style s) { return new MutableComponent(getString, s); } // withStyle
    public MutableComponent m_130940_(ChatFormatting f) { return m_130948_(style.m_131148_(TextColor.m_131266_(f.color))); } // withStyle
}
