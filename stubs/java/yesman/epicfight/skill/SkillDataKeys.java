// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill;

public class SkillDataKeys {
    public static final SkillDataKey<Integer> COMBO_COUNTER = new SkillDataKey<>(0);
}
