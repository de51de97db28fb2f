package com.er.client;

import com.er.weapon.WeaponProperty;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

/**
 * The occult bank above the left end of the hotbar: one bar whose fill is the restorable
 * health over the player's max health. It clears when the bank lapses.
 *
 * <p>Data arrives via {@link #update}; the expiry is counted in the client level's game time.
 */
public final class OccultRestoreOverlay implements IGuiOverlay {
    public static final OccultRestoreOverlay INSTANCE = new OccultRestoreOverlay();

    private OccultRestoreOverlay() {}

    /** Restorable health last reported, 0 when nothing is banked. */
    private static float pool;
    /** Client game time at which the bank lapses. */
    private static long expiresAt;

    /** Records the bank: {@code pool} restorable health for {@code ticksRemaining} more ticks. */
    public static void update(float newPool, int ticksRemaining) {
        Minecraft mc = Minecraft.m_91087_();
        // A negative pool is clamped to 0, which hides the bar.
        pool = Math.max(0F, newPool);
        // With no player yet, the expiry counts from 0, so the bar lapses at the first frame once
        // game time passes ticksRemaining.
        expiresAt = (mc.f_91074_ == null ? 0L : mc.f_91074_.m_9236_().m_46467_()) + ticksRemaining;
    }

    /** Registers the overlay above the hotbar. */
    public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "er_occult_restore", INSTANCE);
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics g, float partialTick, int screenW, int screenH) {
        Minecraft mc = Minecraft.m_91087_();
        if (pool <= 0F || mc.f_91074_ == null) return;
        // Lapsed: zero the pool so later frames return at the first check.
        if (mc.f_91074_.m_9236_().m_46467_() >= expiresAt) { pool = 0F; return; }
        // Hide when the HUD is off (F1) or any screen is open.
        if (mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;

        int barW = 70;
        int barH = 4;
        // 91 is half the 182-pixel hotbar width.
        int x = screenW / 2 - 91;   // left edge of the hotbar; the buildup bars sit at the right end
        int y = screenH - 41 - barH;
        // Max health is floored at 1 so the division never hits zero, and the fraction is capped
        // at 1. Example: pool 5 over max 20 is 0.25, and 70 × 0.25 = 17.5 rounds to an 18-pixel
        // fill.
        float frac = Math.min(1F, pool / Math.max(1F, mc.f_91074_.m_21233_()));
        // A black border one pixel wider on every side, then the dark track, then the fill.
        g.m_280509_(x - 1, y - 1, x + barW + 1, y + barH + 1, 0xFF000000);
        g.m_280509_(x, y, x + barW, y + barH, 0xFF141414);
        // At least one pixel so any banked amount shows.
        int fillW = Math.max(1, Math.round(barW * frac));
        g.m_280509_(x, y, x + fillW, y + barH, 0xFF000000 | WeaponProperty.OCCULT.color());
    }
}
