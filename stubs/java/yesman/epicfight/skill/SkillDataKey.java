// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill;

import java.util.function.Supplier;

public class SkillDataKey<T> implements Supplier<SkillDataKey<T>> {
    final T defaultValue;
    public SkillDataKey(T defaultValue) { this.defaultValue = defaultValue; }
    @Override public SkillDataKey<T> get() { return this; }
}
