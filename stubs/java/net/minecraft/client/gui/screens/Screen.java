// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.gui.screens;

public class Screen {
}
