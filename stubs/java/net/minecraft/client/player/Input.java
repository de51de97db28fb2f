// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
    public float f_108566_, f_108567_; // leftImpulse, forwardImpulse
    public boolean jumping, shiftKeyDown;

    // Reads the movement keys; sneaking moves at 0.3 of the pace.
    public void tick(Options o, boolean sneaking) {
        float k = sneaking ? 0.3f : 1f;
        f_108567_ = k * axis(o.keyUp.m_90857_(), o.keyDown.m_90857_());
        f_108566_ = k * axis(o.keyLeft.m_90857_(), o.keyRight.m_90857_());
        jumping = o.f_92089_.m_90857_();
        shiftKeyDown = o.keyShift.m_90857_();
    }

    private static float axis(boolean plus, boolean minus) { return plus == minus ? 0 : plus ? 1 : -1; }
}
