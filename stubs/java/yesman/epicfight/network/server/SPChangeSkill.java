// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.network.server;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public record SPChangeSkill(SkillSlot slot, Skill skill) {
    public void apply(PlayerPatch<?> receiver) {
        receiver.getSkill(slot).setSkill(skill);
        if (skill != null) receiver.getSkillCapability().addLearnedSkill(skill);
    }
}
