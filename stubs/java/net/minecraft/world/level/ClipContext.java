// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// The stand-in clips against the level's solid blocks only, whatever the shape and fluid modes say.
public class ClipContext {
    public final Vec3 from, to;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; }
    public enum Block { COLLIDER }
    public enum Fluid { NONE }
}
