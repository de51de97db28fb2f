// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill;

import net.minecraft.resources.ResourceLocation;

public class SkillBuilder<T extends Skill> {
    ResourceLocation registryName;
    SkillCategory category;
    Skill.ActivateType activateType;
    public SkillBuilder<T> setRegistryName(ResourceLocation name) { registryName = name; return this; }
    public SkillBuilder<T> setCategory(SkillCategory category) { this.category = category; return this; }
    /**
     * The resource is dropped here, while Epic Fight's builder keeps it.
     */
    public SkillBuilder<T> setResource(Skill.Resource resource) { return this; }
    public SkillBuilder<T> setActivateType(Skill.ActivateType type) { activateType = type; return this; }
}
