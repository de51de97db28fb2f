// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    // Serializable so the bus can read the event type off the method reference (SerializedLambda).
    interface Listener<T extends Event> extends Consumer<T>, Serializable {}
    void register(Object target); // a Class: its public static @SubscribeEvent methods; an object: its instance ones
    <T extends Event> void addListener(Listener<T> listener);
    <T extends Event> void addListener(EventPriority priority, Class<T> type, Consumer<T> listener);
    boolean post(Event event); // true when cancelled
}
