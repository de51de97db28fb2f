// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client;

import static com.mojang.blaze3d.platform.InputConstants.Type.*;
import static org.lwjgl.glfw.GLFW.*;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * Bindings are always the defaults here; Minecraft loads them from options.txt.
 */
public class Options {
    public boolean f_92062_; // hideGui
    public final KeyMapping keyUp = key("key.forward", KEYSYM, GLFW_KEY_W);
    public final KeyMapping keyLeft = key("key.left", KEYSYM, GLFW_KEY_A);
    public final KeyMapping keyDown = key("key.back", KEYSYM, GLFW_KEY_S);
    public final KeyMapping keyRight = key("key.right", KEYSYM, GLFW_KEY_D);
    public final KeyMapping f_92089_ = key("key.jump", KEYSYM, GLFW_KEY_SPACE); // keyJump
    public final KeyMapping keyShift = key("key.sneak", KEYSYM, GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping f_92095_ = key("key.use", MOUSE, GLFW_MOUSE_BUTTON_RIGHT); // keyUse

    private static KeyMapping key(String name, InputConstants.Type type, int code) { return new KeyMapping(name, null, type.getOrCreate(code), "key.categories.gameplay"); }
}
