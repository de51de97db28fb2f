// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

// Slots by accessor id; an accessor must be defined on the entity before it is read or set.
public class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values = new HashMap<>();

    /**
     * Ignores owner; one global counter, unlike Minecraft's ids numbered per entity class.
     */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(nextId++); } // defineId
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { // define
        if (values.putIfAbsent(key.id(), value) != null) throw new IllegalArgumentException("Duplicate id " + key.id());
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(check(key)); } // get
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { values.put(check(key), value); } // set
    private int check(EntityDataAccessor<?> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Data id " + key.id() + " not defined");
        return key.id();
    }
    public void copyTo(SynchedEntityData other) { other.values.putAll(values); }
}
