// Stand-in for Mojang's blaze3d: only what er_animations calls.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;

// A real GLFW window without a GL context on the X display; with none, GLFW's null platform gives one that sees no input.
public final class Window {
    private final long handle;

    public Window(String title) {
        glfwInitHint(GLFW_PLATFORM, System.getenv("DISPLAY") != null ? GLFW_PLATFORM_X11 : GLFW_PLATFORM_NULL);
        if (!glfwInit()) {
            glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_NULL);
            if (!glfwInit()) throw new IllegalStateException("GLFW cannot start");
        }
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        handle = glfwCreateWindow(854, 480, title, 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW made no window");
    }

    public long m_85439_() { return handle; } // getWindow

    public boolean headless() { return glfwGetPlatform() == GLFW_PLATFORM_NULL; }
}
