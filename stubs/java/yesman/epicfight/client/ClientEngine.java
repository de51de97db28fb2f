// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client;

import net.minecraft.client.Minecraft;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.events.engine.RenderEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

public class ClientEngine {
    private static final ClientEngine INSTANCE = new ClientEngine();
    public final RenderEngine renderEngine = new RenderEngine();
    public final ControlEngine controlEngine = new ControlEngine();
    public static ClientEngine getInstance() { return INSTANCE; }
    public LocalPlayerPatch getPlayerPatch() {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null ? null : EpicFightCapabilities.getEntityPatch(mc.f_91074_, LocalPlayerPatch.class);
    }
}
