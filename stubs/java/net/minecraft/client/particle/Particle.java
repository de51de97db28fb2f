// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    public final ClientLevel f_107208_; // level
    public double f_107209_, f_107210_, f_107211_; // xo, yo, zo
    public double f_107212_, f_107213_, f_107214_; // x, y, z
    public double f_107215_, f_107216_, f_107217_; // xd, yd, zd
    public boolean f_107218_; // onGround
    public boolean f_107219_ = true; // hasPhysics
    public boolean f_107220_; // removed
    public final RandomSource f_107223_ = RandomSource.m_216327_(); // random
    public int f_107224_; // age
    public int f_107225_ = 20; // lifetime
    public float f_107226_; // gravity
    public float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1; // rCol, gCol, bCol, alpha
    public float f_172258_ = 0.98f; // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level;
        f_107209_ = f_107212_ = x; f_107210_ = f_107213_ = y; f_107211_ = f_107214_ = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        f_107215_ = xd; f_107216_ = yd; f_107217_ = zd;
    }

    public abstract ParticleRenderType m_7556_(); // getRenderType

    public void m_5989_() { // tick
        f_107209_ = f_107212_; f_107210_ = f_107213_; f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_; f_107216_ *= f_172258_; f_107217_ *= f_172258_;
        if (f_107218_) { f_107215_ *= 0.7; f_107217_ *= 0.7; }
    }

    public void m_6257_(double dx, double dy, double dz) { // move; lands on the level's solid blocks
        double ny = f_107213_ + dy;
        f_107218_ = f_107219_ && dy < 0 && f_107208_.isSolid(new BlockPos((int) Math.floor(f_107212_ + dx), (int) Math.floor(ny), (int) Math.floor(f_107214_ + dz)));
        if (f_107218_) { ny = Math.floor(ny) + 1; f_107216_ = 0; }
        f_107212_ += dx; f_107213_ = ny; f_107214_ += dz;
    }

    public void m_107253_(float r, float g, float b) { f_107227_ = r; f_107228_ = g; f_107229_ = b; } // setColor
    public void m_107274_() { f_107220_ = true; } // remove
    public boolean m_107276_() { return !f_107220_; } // isAlive
}
