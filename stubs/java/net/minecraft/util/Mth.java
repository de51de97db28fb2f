// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.util;

public class Mth {
    public static final float DEG = (float) (Math.PI / 180.0);
    /**
     * Exact; Minecraft uses tables.
     */
    public static float m_14031_(float r) { return (float) Math.sin(r); } // sin
    public static float m_14089_(float r) { return (float) Math.cos(r); } // cos
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); } // clamp
}
