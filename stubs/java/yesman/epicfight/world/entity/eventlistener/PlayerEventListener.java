// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.entity.eventlistener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public class PlayerEventListener {
    public static final class EventType<T> {
        public static final EventType<ComboCounterHandleEvent> COMBO_COUNTER_HANDLE_EVENT = new EventType<>();
        public static final EventType<SkillCastEvent> SKILL_CAST_EVENT = new EventType<>();
        private EventType() {}
    }
    private final Map<EventType<?>, Map<UUID, Consumer<?>>> listeners = new HashMap<>();
    /**
     * Listeners of a type run in the order they were added, with no priority argument, unlike Epic
     * Fight's listener, which orders them by priority.
     */
    public <T> void addEventListener(EventType<T> type, UUID id, Consumer<T> listener) { listeners.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(id, listener); }
    public void removeListener(EventType<?> type, UUID id) { listeners.getOrDefault(type, new HashMap<>()).remove(id); }
    @SuppressWarnings("unchecked")
    public <T> void triggerEvents(EventType<T> type, T event) {
        for (Consumer<?> listener : List.copyOf(listeners.getOrDefault(type, Map.of()).values())) ((Consumer<T>) listener).accept(event);
    }
}
