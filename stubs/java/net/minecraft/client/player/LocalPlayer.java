// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public class LocalPlayer extends Player {
    public final Input input = new Input();
    private int jumpDelay;

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    // keys -> Input -> MovementInputUpdateEvent; a jump from the ground; walking pushes along the yaw; then travel.
    @Override
    public void aiStep() {
        Options o = Minecraft.m_91087_().f_91066_;
        if (o.keyShift.m_90857_() != input.shiftKeyDown) m_20260_(!input.shiftKeyDown);
        input.tick(o, m_6047_());
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        Vec3 v = m_20184_();
        if (jumpDelay > 0) jumpDelay--;
        if (!input.jumping) jumpDelay = 0;
        else if (m_20096_() && jumpDelay == 0) {
            jumpDelay = 10;
            // Minecraft also scales this by the block's jump factor and boosts sprint jumps
            // forward.
            m_20334_(v.f_82479_, 0.42, v.f_82481_);
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
            v = m_20184_();
        }
        float fwd = input.f_108567_, left = input.f_108566_;
        if (fwd != 0 || left != 0) {
            // Minecraft scales the ground push by block friction; here it stays 0.1.
            double yaw = Math.toRadians(m_146908_()), push = (m_20096_() ? 0.1 : 0.02) * (m_20142_() ? 1.3 : 1);
            push /= Math.max(1, Math.sqrt(fwd * fwd + left * left));
            double sin = Math.sin(yaw), cos = Math.cos(yaw);
            m_20334_(v.f_82479_ + (left * cos - fwd * sin) * push, v.f_82480_, v.f_82481_ + (fwd * cos + left * sin) * push);
        }
        super.aiStep();
    }
}
