// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }
    public ServerLevel m_284548_() { return (ServerLevel) level; } // serverLevel
}
