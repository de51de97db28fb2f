// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    public final List<Runnable> work = new ArrayList<>(); // run by the host after the event

    /**
     * Returns nothing here, while Forge returns a CompletableFuture for the queued work.
     */
    public void enqueueWork(Runnable r) { work.add(r); }
}
