// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.gameasset;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class EpicFightSounds {
	private static final SoundEvent SLAM = new SoundEvent(new ResourceLocation("epicfight", "entity.hit.slam_light"));
	public static final Supplier<SoundEvent> SLAM_LIGHT = () -> SLAM;
}
