/*
 * Builds the mod's single network channel and sends per-player packets through it. The channel
 * reports version "1" and accepts a peer only when its version string equals that, so peers with a
 * different VERSION are refused. register must run before any send, and both helpers address
 * exactly one player through PacketDistributor.PLAYER.
 */
package com.er.status;

import com.er.combat.LeftAttackMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel. Packets registered here:
 *
 *  - {@link BuildupBarMessage}  (server → client) status-buildup bar updates
 *  - {@link OccultPoolMessage}  (server → client) occult pool updates
 *  - {@link LeftAttackMessage}
 */
public final class ERNetwork {
    private ERNetwork() {}

    private static final String VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("er_animations", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    public static void register() {
        // Ids are handed out 0, 1, 2 in call order, so both sides must register the same messages
        // in the same order; inserting one shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, BuildupBarMessage.class,
                BuildupBarMessage::encode, BuildupBarMessage::decode, BuildupBarMessage::handle);
        CHANNEL.registerMessage(id++, OccultPoolMessage.class,
                OccultPoolMessage::encode, OccultPoolMessage::decode, OccultPoolMessage::handle);
        CHANNEL.registerMessage(id++, LeftAttackMessage.class,
                LeftAttackMessage::encode, LeftAttackMessage::decode, LeftAttackMessage::handle);
    }

    public static void sendOccultPool(ServerPlayer player, float pool, int ticksRemaining) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OccultPoolMessage(pool, ticksRemaining));
    }

    public static void sendBuildupBar(ServerPlayer player, StatusType type, int stacks,
                                      int threshold, boolean procced) {
        // The status travels as its ordinal, so reordering StatusType changes which bar a client
        // updates.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new BuildupBarMessage(type.ordinal(), stacks, threshold, procced));
    }
}
