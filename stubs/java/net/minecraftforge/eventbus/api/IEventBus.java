// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.eventbus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    // Serializable so the bus can read the event type off the method reference (SerializedLambda).
    interface Listener<T extends Event> extends Consumer<T>, Serializable {}
    void register(Class<?> target); // its public static @SubscribeEvent methods
    <T extends Event> void addListener(Listener<T> listener);
    boolean post(Event event); // true when cancelled
}
