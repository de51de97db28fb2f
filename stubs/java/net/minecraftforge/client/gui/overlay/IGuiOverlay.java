// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

public interface IGuiOverlay {
    void render(ForgeGui gui, GuiGraphics g, float partialTick, int screenW, int screenH);
}
