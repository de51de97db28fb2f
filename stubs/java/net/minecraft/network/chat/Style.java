// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.chat;

public record Style(TextColor color) {
    public static final Style f_131099_ = new Style(null); // EMPTY
    public Style m_131148_(TextColor c) { return new Style(c); } // withColor
}
