// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.model.armature;

import net.minecraft.world.phys.Vec3;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;

public class HumanoidArmature extends Armature {
	public final Joint toolR = add(new Joint("Tool_R", new Vec3(0.35, 0.9, -0.3)));
	public final Joint toolL = add(new Joint("Tool_L", new Vec3(-0.35, 0.9, -0.3)));
}
