// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;

public class GuiGraphics {
    public final BufferedImage image;

    /**
     * Draws into an in-memory image; Minecraft's GuiGraphics renders through GPU buffers instead.
     */
    public GuiGraphics(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { // fill: blends the colour over the rectangle
        float a = (argb >>> 24) / 255f;
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(image.getHeight(), Math.max(y1, y2)); y++)
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(image.getWidth(), Math.max(x1, x2)); x++) {
                int d = image.getRGB(x, y);
                float da = (d >>> 24) / 255f * (1 - a), oa = a + da;
                int out = Math.round(255 * oa) << 24;
                for (int s = 0; s < 24; s += 8) out |= oa == 0 ? 0 : Math.round(((argb >> s & 255) * a + (d >> s & 255) * da) / oa) << s;
                image.setRGB(x, y, out);
            }
    }
}
