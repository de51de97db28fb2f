/*
 * Carries one buildup-bar state from the server to one client. encode and decode write and read
 * the four fields in a fixed order, and handle queues the overlay update on the main thread,
 * running it only on the client, then marks the packet handled.
 */
package com.er.status;

import com.er.client.BuildupBarOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Sends one buildup-bar update to a player's client (server → client). */
public class BuildupBarMessage {

    /**
     * Position in StatusType, so the enum order decides which bar updates.
     */
    private final int typeOrdinal;
    private final int stacks;
    private final int threshold;
    private final boolean procced;

    public BuildupBarMessage(int typeOrdinal, int stacks, int threshold, boolean procced) {
        this.typeOrdinal = typeOrdinal;
        this.stacks = stacks;
        this.threshold = threshold;
        this.procced = procced;
    }

    public static void encode(BuildupBarMessage msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.typeOrdinal);
        buf.m_130130_(msg.stacks);
        buf.m_130130_(msg.threshold);
        buf.writeBoolean(msg.procced);
    }

    public static BuildupBarMessage decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the three integer reads match the write order
        // in encode.
        return new BuildupBarMessage(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(BuildupBarMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> BuildupBarOverlay.update(msg.typeOrdinal, msg.stacks, msg.threshold, msg.procced)));
        context.setPacketHandled(true);
    }
}
