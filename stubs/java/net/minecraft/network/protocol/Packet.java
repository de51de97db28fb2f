// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void m_5797_(T listener); // handle
}
