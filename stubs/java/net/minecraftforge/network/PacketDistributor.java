// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor();
    public record PacketTarget(ServerPlayer player) {}
    /**
     * Forge calls this supplier only when sending.
     */
    public PacketTarget with(Supplier<ServerPlayer> player) { return new PacketTarget(player.get()); }
}
