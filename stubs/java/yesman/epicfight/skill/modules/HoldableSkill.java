// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill.modules;

import net.minecraft.client.KeyMapping;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.skill.SkillContainer;

public interface HoldableSkill {
    void startHolding(SkillContainer container);
    default void holdTick(SkillContainer container) {}
    void resetHolding(SkillContainer container);
    void onStopHolding(SkillContainer container, SPSkillExecutionFeedback feedback);
    KeyMapping getKeyMapping();
}
