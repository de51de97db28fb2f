// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        public Context(ServerPlayer sender) { this.sender = sender; }
        public ServerPlayer getSender() { return sender; } // null for client-bound messages
        public void enqueueWork(Runnable work) { work.run(); } // one thread: the work runs at once
        public void setPacketHandled(boolean handled) {} // nothing waits for the acknowledgement in one process
    }
}
