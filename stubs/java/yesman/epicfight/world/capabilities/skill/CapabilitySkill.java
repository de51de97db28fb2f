// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities.skill;

import java.util.LinkedHashSet;
import java.util.Set;
import yesman.epicfight.skill.Skill;

public class CapabilitySkill {
    public final Set<Skill> learnedSkills = new LinkedHashSet<>();
    public void addLearnedSkill(Skill skill) { learnedSkills.add(skill); }
}
