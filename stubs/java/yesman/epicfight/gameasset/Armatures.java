// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.gameasset;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.model.armature.HumanoidArmature;

public final class Armatures {
	private static final HumanoidArmature HUMANOID = new HumanoidArmature();
	public static final AssetAccessor<HumanoidArmature> BIPED = () -> HUMANOID;
}
