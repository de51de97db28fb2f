// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    public final ClientLevel level;
    public double f_107212_, f_107213_, f_107214_; // x, y, z
    public double f_107215_, f_107216_, f_107217_; // xd, yd, zd
    public boolean f_107219_ = true; // hasPhysics
    public boolean onGround, removed;
    public final RandomSource f_107223_ = new RandomSource(); // random
    /**
     * Fixed here; Minecraft rolls a random lifetime per particle.
     */
    public int age, f_107225_ = 20; // lifetime
    public float f_107226_; // gravity
    public float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1; // rCol, gCol, bCol, alpha
    public float f_172258_ = 0.98f; // friction

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        f_107212_ = x; f_107213_ = y; f_107214_ = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        // Taken as given; Minecraft's constructor randomises this velocity.
        f_107215_ = xd; f_107216_ = yd; f_107217_ = zd;
    }

    public abstract ParticleRenderType m_7556_(); // getRenderType

    public void m_5989_() { // tick: gravity, a move that lands on the level's solid blocks, friction
        if (age++ >= f_107225_) { removed = true; return; }
        f_107216_ -= 0.04 * f_107226_;
        double ny = f_107213_ + f_107216_;
        // Checks one block at the new position instead of Minecraft's box collision against all
        // nearby blocks.
        onGround = f_107219_ && f_107216_ < 0 && level.isSolid(BlockPos.containing(f_107212_ + f_107215_, ny, f_107214_ + f_107217_));
        if (onGround) { ny = Math.floor(ny) + 1; f_107216_ = 0; }
        f_107212_ += f_107215_; f_107213_ = ny; f_107214_ += f_107217_;
        f_107215_ *= f_172258_; f_107216_ *= f_172258_; f_107217_ *= f_172258_;
        if (onGround) { f_107215_ *= 0.7; f_107217_ *= 0.7; }
    }

    public void m_107253_(float r, float g, float b) { f_107227_ = r; f_107228_ = g; f_107229_ = b; } // setColor
    public boolean m_107276_() { return !removed; } // isAlive
}
