// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public double m_188500_() { return nextDouble(); } // nextDouble
    public float m_188501_() { return nextFloat(); } // nextFloat
    public int m_188503_(int bound) { return nextInt(bound); } // nextInt
}
