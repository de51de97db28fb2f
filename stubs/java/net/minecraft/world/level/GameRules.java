// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> f_46133_ = new Key<>("keepInventory", false); // RULE_KEEPINVENTORY
    private final Map<Key<?>, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key<BooleanValue> key) { return values.getOrDefault(key, key.defaultValue); } // getBoolean
    public void set(Key<BooleanValue> key, boolean value) { values.put(key, value); }

    public record Key<T>(String id, boolean defaultValue) {}
    public static class BooleanValue {}
}
