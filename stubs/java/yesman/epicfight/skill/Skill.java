// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import yesman.epicfight.skill.modules.HoldableSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;

public abstract class Skill {
    public enum Resource { NONE }
    public enum ActivateType { HELD }
    protected final ResourceLocation registryName;
    protected final SkillCategory category;
    protected final ActivateType activateType;
    public Skill(SkillBuilder<? extends Skill> builder) {
        registryName = builder.registryName;
        category = builder.category;
        activateType = builder.activateType;
    }
    public SkillCategory getCategory() { return category; }
    public boolean isExecutableState(PlayerPatch<?> executor) { return executor.getEntityState().canUseSkill(); }
    /**
     * This stub always returns true, while Epic Fight checks the skill's resource, such as
     * cooldown or stamina, before casting.
     */
    public boolean resourcePredicate(PlayerPatch<?> executor, SkillCastEvent event) { return true; }
    public ResourceLocation getSkillTexture() { return new ResourceLocation(registryName.m_135827_(), "textures/gui/skills/" + registryName.m_135815_() + ".png"); }
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        if (activateType == ActivateType.HELD && this instanceof HoldableSkill holdable) container.getExecutor().startHolding(holdable, container);
    }
    public void cancelOnServer(SkillContainer container, FriendlyByteBuf args) { container.getExecutor().stopHolding(this); }
    @Override public String toString() { return String.valueOf(registryName); }
}
