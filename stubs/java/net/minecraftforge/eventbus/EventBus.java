// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.eventbus;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Entry(EventPriority priority, Class<?> type, Consumer<Event> handler) {}
    private final List<Entry> listeners = new ArrayList<>();

    @Override public void register(Class<?> target) {
        for (Method m : target.getMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            // Wrongly shaped @SubscribeEvent methods are silently skipped here. Forge throws
            // IllegalArgumentException for one whose parameter count is not one.
            if (s == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            try {
                MethodHandle h = MethodHandles.publicLookup().unreflect(m);
                add(s.priority(), m.getParameterTypes()[0], e -> invoke(h, e));
            } catch (IllegalAccessException x) { throw new IllegalArgumentException(m.toString(), x); }
        }
    }

    private static void invoke(MethodHandle h, Event e) {
        try { h.invoke(e); } catch (RuntimeException | Error x) { throw x; } catch (Throwable t) { throw new RuntimeException(t); }
    }

    @SuppressWarnings("unchecked")
    @Override public <T extends Event> void addListener(Listener<T> listener) {
        add(EventPriority.NORMAL, eventType(listener), (Consumer<Event>) (Consumer<?>) listener);
    }

    private static Class<?> eventType(Object lambda) {
        try {
            Method w = lambda.getClass().getDeclaredMethod("writeReplace");
            w.setAccessible(true);
            String t = ((SerializedLambda) w.invoke(lambda)).getInstantiatedMethodType(); // "(Lpkg/Evt;)V"
            return Class.forName(t.substring(2, t.indexOf(';')).replace('/', '.'), false, lambda.getClass().getClassLoader());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("addListener needs a lambda or method reference", e);
        }
    }

    private void add(EventPriority p, Class<?> type, Consumer<Event> h) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.compareTo(p) <= 0) i++;
        listeners.add(i, new Entry(p, type, h));
    }

    @Override public boolean post(Event event) {
        for (Entry l : List.copyOf(listeners)) { // a listener may add listeners
            // Stops at the first cancellation and skips every later listener. In Forge, listeners
            // marked to receive cancelled events still run.
            if (event.isCanceled()) break;
            if (l.type.isInstance(event)) l.handler.accept(event);
        }
        return event.isCanceled();
    }
}
