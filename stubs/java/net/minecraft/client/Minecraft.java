// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client;

import static org.lwjgl.glfw.GLFW.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public final Options f_91066_ = new Options(); // options
    private final Window window = new Window("er_animations stand-in");
    public Screen f_91080_; // screen
    public LocalPlayer f_91074_; // player
    public ClientLevel level;

    private Minecraft() {
        glfwSetKeyCallback(window.m_85439_(), (w, key, scan, action, mods) -> {
            if (action != GLFW_REPEAT) KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(key), action == GLFW_PRESS);
        });
        glfwSetMouseButtonCallback(window.m_85439_(), (w, button, action, mods) ->
                KeyMapping.set(InputConstants.Type.MOUSE.getOrCreate(button), action == GLFW_PRESS));
    }

    /**
     * Null until start runs; Minecraft sets its instance when it is constructed.
     */
    public static Minecraft m_91087_() { return instance; } // getInstance

    public static Minecraft start() {
        if (instance == null) instance = new Minecraft();
        instance.level = new ClientLevel();
        instance.f_91074_ = null;
        instance.f_91080_ = null;
        return instance;
    }

    public Window m_91268_() { return window; } // getWindow

    public void tick() {
        // Input is polled inside the tick here; Minecraft polls in its render loop, apart from
        // ticks.
        glfwPollEvents();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        level.tick();
        level.particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
