// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import yesman.epicfight.world.level.block.FractureBlockState;

public final class LevelUtil {
	// Cracks every solid block of the layer at the center's height within the radius.
	public static void circleSlamFracture(LivingEntity caster, Level level, Vec3 center, double radius, boolean flag1, boolean flag2, boolean flag3) {
		int x = (int) Math.floor(center.f_82479_), y = (int) Math.floor(center.f_82480_), z = (int) Math.floor(center.f_82481_), r = (int) Math.ceil(radius);
		for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
			BlockPos pos = new BlockPos(x + dx, y, z + dz);
			if (dx * dx + dz * dz <= radius * radius && level.isSolid(pos)) FractureBlockState.fracture(level, pos, 100);
		}
	}
}
