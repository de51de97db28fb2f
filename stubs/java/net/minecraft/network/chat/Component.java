// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, Style.f_131099_); } // translatable
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, Style.f_131099_); } // literal
    String getString();
    Style style();
}
