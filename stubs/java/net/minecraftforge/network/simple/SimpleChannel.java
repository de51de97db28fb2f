// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Host;

// One process holds the integrated server and its client: a message is encoded, decoded and handled on the other side.
public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    /**
     * The index is ignored and messages are keyed by class only, while Forge writes the index as
     * the message discriminator.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    // To a player's client: only the player whose client runs in this process receives it.
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        if (target.player() != null && target.player() == Host.localServerPlayer) deliver(msg, null);
    }

    public <M> void sendToServer(M msg) {
        if (Host.localServerPlayer != null) deliver(msg, Host.localServerPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, ServerPlayer sender) {
        Codec<M> c = (Codec<M>) codecs.get(msg.getClass());
        if (c == null) throw new IllegalArgumentException("unregistered message " + msg.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        c.encoder.accept(msg, buf);
        M copy = c.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        c.handler.accept(copy, () -> ctx);
    }
}
