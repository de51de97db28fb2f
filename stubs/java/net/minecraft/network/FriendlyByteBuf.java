// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;
    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf m_130130_(int v) { // writeVarInt: 7 bits a byte, high bit = more follow
        while ((v & ~0x7F) != 0) { source.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        source.writeByte(v);
        return this;
    }
    public int m_130242_() { // readVarInt
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            v |= (b & 0x7F) << shift;
            if (b >= 0) return v;
        }
    }
    /**
     * No length limit applies here, while Minecraft rejects strings over 32767 characters when
     * writing and when reading.
     */
    public FriendlyByteBuf m_130070_(String s) { // writeUtf: var-int byte length, then UTF-8
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        source.writeBytes(b);
        return this;
    }
    public String m_130277_() { // readUtf
        int n = m_130242_();
        String s = source.toString(source.readerIndex(), n, StandardCharsets.UTF_8);
        source.skipBytes(n);
        return s;
    }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
}
