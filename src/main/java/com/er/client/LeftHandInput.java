package com.er.client;

import com.er.combat.LeftAttackMessage;
import com.er.combat.MixedStance;
import com.er.status.ERNetwork;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** The left hand's trigger: while mixed stance is active, a fresh press of the use binding sends the server
 *  the left-arm attack. */
@Mod.EventBusSubscriber(modid = "er_animations", value = Dist.CLIENT)
public final class LeftHandInput {

    /** The mixed-stance guard key. Unbound by default; a blank binding never reads as held. */
    public static final KeyMapping MIXED_GUARD = new KeyMapping("key.er_animations.mixed_guard",
            KeyConflictContext.IN_GAME, InputConstants.f_84822_, "key.categories.er_animations");

    /**
     * The use binding's physical state at the end of the previous handled tick. A press counts
     * only when this goes from up to down.
     */
    private static boolean useWasDown;

    private LeftHandInput() {}

    @Mod.EventBusSubscriber(modid = "er_animations", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Keys {
        private Keys() {}

        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            // RegisterKeyMappingsEvent fires on the mod bus, which is why this nested class is
            // subscribed there while the outer class listens on the default bus.
            event.register(MIXED_GUARD);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the key is sampled once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            // No message is sent here, but the state is still refreshed. While f_91080_ is set,
            // the key is stored as up, so a key still held when it clears counts as a fresh press.
            useWasDown = mc.f_91080_ == null && physicalDown(mc, mc.f_91066_.f_92095_);
            return;
        }

        boolean down = physicalDown(mc, mc.f_91066_.f_92095_);
        // Only the rising edge fires: holding the key sends one message, not one per tick.
        boolean rising = down && !useWasDown;
        useWasDown = down;
        if (!rising) return;

        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(mc.f_91074_, LivingEntityPatch.class);
        // The edge is used up even when the stance is inactive, so a key already held when the
        // stance begins sends nothing.
        if (patch != null && MixedStance.isActive(patch))
            ERNetwork.CHANNEL.sendToServer(new LeftAttackMessage());
    }

    /** Is the mixed guard key held? */
    public static boolean mixedGuardHeld() {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && physicalDown(mc, MIXED_GUARD);
    }

    /** The raw physical state of the mapping's key or mouse button, read straight from GLFW rather than through
     *  {@code KeyMapping.isDown()}. An unbound mapping is never down. */
    private static boolean physicalDown(Minecraft mc, KeyMapping mapping) {
        InputConstants.Key key = mapping.getKey();
        // f_84822_ is the value MIXED_GUARD starts with, and such a mapping never reads as held.
        if (key == null || key == InputConstants.f_84822_) return false;
        long window = mc.m_91268_().m_85439_();
        // Mouse buttons and keyboard keys need different GLFW queries; their codes overlap.
        if (key.m_84868_() == InputConstants.Type.MOUSE)
            return GLFW.glfwGetMouseButton(window, key.m_84873_()) == GLFW.GLFW_PRESS;
        // GLFW_KEY_UNKNOWN is not a valid argument to glfwGetKey, so it is rejected first.
        return key.m_84873_() != GLFW.GLFW_KEY_UNKNOWN
                && GLFW.glfwGetKey(window, key.m_84873_()) == GLFW.GLFW_PRESS;
    }
}
