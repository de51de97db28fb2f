// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.network;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import yesman.epicfight.network.server.SPChangeSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

// One process: a packet reaches the client-side patch of the same entity.
public class EpicFightNetworkManager {
    /**
     * Epic Fight sends this over its network; here the packet is applied at once to the player's
     * patches on the other logical side.
     */
    public static void sendToPlayer(SPChangeSkill packet, ServerPlayer player) {
        for (EntityPatch<?> patch : EpicFightCapabilities.mirrorsOf(player))
            if (patch instanceof PlayerPatch<?> receiver) packet.apply(receiver);
    }
    public static void sendToAllPlayerTrackingThisEntity(SPChangeSkill packet, Entity entity) {
        for (EntityPatch<?> patch : EpicFightCapabilities.mirrorsOf(entity))
            if (patch instanceof PlayerPatch<?> receiver && !(receiver.getOriginal() instanceof LocalPlayer)) packet.apply(receiver);
    }
}
