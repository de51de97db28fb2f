// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.gameasset;

import yesman.epicfight.skill.Skill;

public final class EpicFightSkills {
	public static Skill ROLL, GUARD; // set when Epic Fight's own skills are built
}
