/*
 * Carries one snapshot of a player's occult bank to its client, where the handler passes it to the
 * overlay on the main thread. Encode and decode must keep the same field order.
 */
package com.er.status;

import com.er.client.OccultRestoreOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Sends a player's occult bank (restorable health and ticks left) to its client (server → client). */
public class OccultPoolMessage {

    private final float pool;
    private final int ticksRemaining;

    public OccultPoolMessage(float pool, int ticksRemaining) {
        this.pool = pool;
        this.ticksRemaining = ticksRemaining;
    }

    /** The pool travels as its float bits in a var-int. */
    public static void encode(OccultPoolMessage msg, FriendlyByteBuf buf) {
        // The raw float bits are sent so that decode rebuilds the exact float. The pool goes first
        // because decode reads it first.
        buf.m_130130_(Float.floatToIntBits(msg.pool));
        buf.m_130130_(msg.ticksRemaining);
    }

    public static OccultPoolMessage decode(FriendlyByteBuf buf) {
        return new OccultPoolMessage(Float.intBitsToFloat(buf.m_130242_()), buf.m_130242_());
    }

    public static void handle(OccultPoolMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The nested supplier keeps the client-only overlay class from loading on a dedicated
        // server. enqueueWork moves the update off the network thread.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> OccultRestoreOverlay.update(msg.pool, msg.ticksRemaining)));
        context.setPacketHandled(true);
    }
}
