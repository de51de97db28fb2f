package com.er.client;

import com.er.status.StatusBuildup;
import com.er.status.StatusType;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

/**
 * The per-status BUILD-UP BARS above the hotbar. One compact bar per
 * status ({@link StatusType}): each FILLS as that status builds toward
 * its threshold and FLASHES when the debuff PROCS.
 *
 * <p>Data arrives via {@link #update}; this overlay just DRAWS the latest
 * state. If no row was ever reported, the overlay shows nothing.
 *
 * <p>Registered above the hotbar via
 * {@link RegisterGuiOverlaysEvent} in {@link com.er.ERAnimations}.
 */
public final class BuildupBarOverlay implements IGuiOverlay {
    /**
     * The single instance handed to the overlay registry.
     */
    public static final BuildupBarOverlay INSTANCE = new BuildupBarOverlay();

    private BuildupBarOverlay() {}

    /** Latest reported buildup for one status, plus the wall-clock moment
     *  it was reported. */
    private static final class Entry {
        int stacks;        // current buildup stacks (0 → bar empty)
        int threshold;     // buildup points needed to trigger THIS bar
        boolean procced;   // just hit the threshold → flash
        long lastUpdateMs; // ms of the last update
    }

    /** Latest state per status. */
    private static final Map<StatusType, Entry> BARS = new EnumMap<>(StatusType.class);

    /** One stack decays per this many ms since the last update. */
    private static final long DECAY_MS = 2000;

    /** Once procced, the bar holds a full flash briefly then clears. */
    private static final long PROC_FLASH_MS = 600;

    /** Records a buildup update for the status with the given ordinal.
     *  {@code didProc} means the status crossed its threshold. Unknown
     *  ordinals are ignored. */
    public static void update(int ordinal, int newStacks, int threshold, boolean didProc) {
        StatusType[] all = StatusType.values();
        // An out-of-range ordinal is dropped rather than throwing.
        if (ordinal < 0 || ordinal >= all.length) return;
        StatusType t = all[ordinal];
        // A proc with zero stacks still creates a bar, since only a non-proc update clears it.
        if (!didProc && newStacks <= 0) {
            // Buildup cleared → drop the bar.
            BARS.remove(t);
            return;
        }
        Entry e = BARS.computeIfAbsent(t, k -> new Entry());
        // Clamped to at least 1 so the fill division never divides by zero.
        e.threshold = Math.max(1, threshold);
        // A proc always shows a full bar, whatever stack count was sent.
        e.stacks = didProc ? e.threshold : newStacks;
        e.procced = didProc;
        // Decay and the flash timeout both count from this wall-clock time.
        e.lastUpdateMs = System.currentTimeMillis();
    }

    /** Registers the overlay above the hotbar. */
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "er_buildup_bar", INSTANCE);
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int screenW, int screenH) {
        if (BARS.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Hide when the HUD is off (F1) or any screen is open.
        if (mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;

        long now = System.currentTimeMillis();
        // Build the render rows (status → 0..1 fill) with client-side
        // decay, dropping any bar that has fully decayed. Procced bars stay
        // full then clear once the flash is over.
        Map<StatusType, Float> rows = new EnumMap<>(StatusType.class);
        Iterator<Map.Entry<StatusType, Entry>> it = BARS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<StatusType, Entry> me = it.next();
            Entry e = me.getValue();
            int full = e.threshold > 0 ? e.threshold : StatusBuildup.threshold();
            if (e.procced) {
                // Removal goes through the iterator, which avoids a
                // ConcurrentModificationException on BARS.
                if (now - e.lastUpdateMs > PROC_FLASH_MS) { it.remove(); continue; }
                rows.put(me.getKey(), 1f);
            } else {
                // One stack is lost per full 2000 ms. For example, 5 stacks with 4500 ms elapsed
                // gives 5 - 2 = 3.
                int decayed = e.stacks - (int) ((now - e.lastUpdateMs) / DECAY_MS);
                if (decayed <= 0) { it.remove(); continue; }
                // Clamped so stacks above the threshold still fill at most 1. For example, 3 of 10
                // gives 0.3.
                rows.put(me.getKey(), Math.min(1f, decayed / (float) Math.max(1, full)));
            }
        }
        if (rows.isEmpty()) return;

        // Layout — a compact column of bars stacked upward above the
        // right end of the hotbar.
        int barW = 70;
        int barH = 4;
        int gap  = 2;
        // The 182-px hotbar is centred, so its right edge is at screenW/2 + 91. At screenW 400
        // this gives x = 200 + 91 - 70 = 221.
        int x = screenW / 2 + 91 - barW; // right edge of the hotbar
        int n = rows.size();
        // Height of the whole column. For 3 bars: 3*4 + 2*2 = 16.
        int groupH = n * barH + (n - 1) * gap;
        // The column's bottom sits 41 px above the screen bottom, and it grows upward as bars are
        // added.
        int topY = screenH - 41 - groupH;

        int i = 0;
        // EnumMap iterates in ordinal order, so the lowest-ordinal status is drawn at the top.
        for (Map.Entry<StatusType, Float> row : rows.entrySet()) {
            int y = topY + i * (barH + gap);
            // The alpha in barColor is dropped here, and every fill is drawn fully opaque.
            int col = row.getKey().barColor & 0xFFFFFF;
            float frac = row.getValue();

            // Black border, dark track, then the fill with a lighter top edge.
            g.m_280509_(x - 1, y - 1, x + barW + 1, y + barH + 1, 0xFF000000);
            g.m_280509_(x, y, x + barW, y + barH, 0xFF141414);
            // Rounded to whole pixels. For example, 70 * 0.3 = 21 px.
            int fillW = Math.round(barW * frac);
            if (fillW > 0) {
                g.m_280509_(x, y, x + fillW, y + barH, 0xFF000000 | col);
                g.m_280509_(x, y, x + fillW, y + 1, 0xFF000000 | lighten(col));
            }
            i++;
        }
    }

    /** Cheap lighten for the top-edge accent on each fill. */
    private static int lighten(int rgb) {
        // Each channel gains 65, capped at 255. For example, 0xC02020 becomes 0xFF6161.
        int r = Math.min(255, ((rgb >> 16) & 0xFF) + 65);
        int green = Math.min(255, ((rgb >> 8) & 0xFF) + 65);
        int b = Math.min(255, (rgb & 0xFF) + 65);
        return (r << 16) | (green << 8) | b;
    }
}
