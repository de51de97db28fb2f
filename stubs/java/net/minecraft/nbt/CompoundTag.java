// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    private Number num(String k) { return tags.get(k) instanceof Number n ? n : 0; }
    public void m_128344_(String k, byte v) { tags.put(k, v); } // putByte
    public void m_128350_(String k, float v) { tags.put(k, v); } // putFloat
    public void m_128347_(String k, double v) { tags.put(k, v); } // putDouble
    public void m_128405_(String k, int v) { tags.put(k, v); } // putInt
    public void m_128359_(String k, String v) { tags.put(k, v); } // putString
    /**
     * Takes only a compound here, while Minecraft's put accepts any tag and returns the one it
     * replaced.
     */
    public void put(String k, CompoundTag v) { tags.put(k, v); }
    public byte m_128445_(String k) { return num(k).byteValue(); } // getByte
    public float m_128457_(String k) { return num(k).floatValue(); } // getFloat
    public double m_128459_(String k) { return num(k).doubleValue(); } // getDouble
    public int m_128451_(String k) { return num(k).intValue(); } // getInt
    public String m_128461_(String k) { return tags.get(k) instanceof String s ? s : ""; } // getString
    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public boolean m_128441_(String k) { return tags.containsKey(k); } // contains
    public void m_128473_(String k) { tags.remove(k); } // remove
    public CompoundTag m_6426_() { // copy
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v instanceof CompoundTag t ? t.m_6426_() : v));
        return c;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints as a Java map, such as {X=1.0}, not in Minecraft's SNBT form.
     */
    @Override public String toString() { return tags.toString(); }
}
