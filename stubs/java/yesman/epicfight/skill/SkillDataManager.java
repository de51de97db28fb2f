// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill;

import java.util.HashMap;
import java.util.Map;

public class SkillDataManager {
    private final Map<SkillDataKey<?>, Object> data = new HashMap<>();
    public <T> void setData(SkillDataKey<T> key, T value) { data.put(key, value); }
    @SuppressWarnings("unchecked")
    public <T> T getDataValue(SkillDataKey<T> key) { return (T) data.getOrDefault(key, key.defaultValue); }
}
