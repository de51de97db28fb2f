// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.protocol.game;

import net.minecraft.world.level.Level;

public interface ClientGamePacketListener {
    Level level();
}
