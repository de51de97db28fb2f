// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

import net.minecraft.world.phys.Vec3;

/**
 * Only a name and offset here; Epic Fight's Joint holds a transform matrix and child joints.
 */
public class Joint {
	private final String name;
	public final Vec3 offset; // rest position from the feet, in blocks: x right, y up, z back
	public Joint(String name, Vec3 offset) { this.name = name; this.offset = offset; }
	public String getName() { return name; }
}
