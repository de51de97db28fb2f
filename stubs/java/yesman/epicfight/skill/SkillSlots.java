// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill;

public enum SkillSlots implements SkillSlot { BASIC_ATTACK, DODGE, GUARD, WEAPON_INNATE }
