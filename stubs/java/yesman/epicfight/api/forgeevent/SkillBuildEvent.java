// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.forgeevent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;

public class SkillBuildEvent extends Event {
	public final Map<ResourceLocation, Skill> skills = new LinkedHashMap<>();
	public ModRegistryWorker createRegistryWorker(String modid) { return new ModRegistryWorker(modid); }
	public class ModRegistryWorker {
		private final String modid;
		private ModRegistryWorker(String modid) { this.modid = modid; }
		public <T extends Skill, B extends SkillBuilder<T>> T build(String name, Function<B, T> constructor, B builder) {
			ResourceLocation id = new ResourceLocation(modid, name);
			builder.setRegistryName(id);
			T skill = constructor.apply(builder);
			skills.put(id, skill);
			return skill;
		}
	}
}
