package com.er.combat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** A left-hand attack press (client → server); it carries no data. */
public class LeftAttackMessage {

    public LeftAttackMessage() {
    }

    public static void encode(LeftAttackMessage msg, FriendlyByteBuf buf) {
    }

    public static LeftAttackMessage decode(FriendlyByteBuf buf) {
        return new LeftAttackMessage();
    }

    /** Starts (or advances) the sender's left-hand chain on the server thread. */
    public static void handle(LeftAttackMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Deferred to the server thread, since the attack changes world state and the handler runs
        // on the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sender the message came from no player and is dropped.
            if (player != null) LeftHandCombat.attack(player);
        });
        // Marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }
}
