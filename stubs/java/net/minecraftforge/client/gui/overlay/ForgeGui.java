// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {}
