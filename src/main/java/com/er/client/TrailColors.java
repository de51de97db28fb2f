package com.er.client;

import com.er.item.LegendaryGreatswordItem;
import com.er.weapon.UniquePower;
import com.er.weapon.WeaponProperties;
import com.er.weapon.WeaponProperty;

import net.minecraft.world.item.ItemStack;

/** The colour of a weapon's motion trail, read from the item alone. Only the hue is kept: colours are
 *  normalised so their brightest channel is full, then lightly whitened. */
public final class TrailColors {
    /** Trail alpha for every covered weapon that is not radiant. */
    public static final float ALPHA = 0.25f;

    private TrailColors() {}

    /** The colour used when a weapon has no colour of its own. */
    public static final float[] NEUTRAL = {0.92f, 0.95f, 1f};

    /** Share of white mixed into each normalised channel. */
    private static final float WHITEN = 0.10f;

    /** The white level mixed in. */
    private static final float LEVEL = 1.0f;

    /** The colossus blade's trail colour: white. */
    private static final int COLOSSUS_TRAIL = 0x00FFFFFF;

    /** Trail alpha for radiant greatswords. */
    public static final float RADIANT_ALPHA = 0.45f;

    /** Whether this stack's trail is rebuilt at all: legendary greatswords, property weapons, or anything with a
     *  known blade length. */
    public static boolean covers(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        if (stack.m_41720_() instanceof LegendaryGreatswordItem) return true;
        if (WeaponProperties.isPropertyWeapon(stack.m_41720_())) return true;
        return WeaponTrails.lengthFor(stack) != null;
    }

    /** Legendary greatswords get radiant trails. */
    public static boolean isRadiant(ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof LegendaryGreatswordItem;
    }

    /** The alpha the trail is drawn at: higher for radiant greatswords. */
    public static float alphaFor(ItemStack stack) {
        return isRadiant(stack) ? RADIANT_ALPHA : ALPHA;
    }

    /** The normalised trail colour of a stack, or {@link #NEUTRAL} when it has none. */
    public static float[] of(ItemStack stack) {
        // NEUTRAL is a shared array returned as-is, so callers must not write into it.
        if (stack == null || stack.m_41619_()) return NEUTRAL;
        Integer rgb = colorOf(stack);
        return rgb == null ? NEUTRAL : normalise(rgb);
    }

    private static Integer colorOf(ItemStack stack) {
        if (stack.m_41720_() instanceof LegendaryGreatswordItem lg) {
            UniquePower power = lg.power();
            // The colossus trail is always white.
            if (power == UniquePower.COLOSSUS) return COLOSSUS_TRAIL;
            return power == null ? null : power.color();   // just the power's own colour
        }
        if (WeaponProperties.isPropertyWeapon(stack.m_41720_())) {
            WeaponProperty p = WeaponProperties.get(stack);
            // Sharp, Raw and Refined carry no trail colour.
            if (p == WeaponProperty.SHARP || p == WeaponProperty.RAW || p == WeaponProperty.REFINED) return null;
            if (p != null) return p.color();
        }
        return null;
    }

    /** Scales the colour so its brightest channel is 1, then whitens it slightly. */
    private static float[] normalise(int rgb) {
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        float lead = Math.max(r, Math.max(g, b));
        // Near-black would need an enormous gain, so it falls back to neutral instead.
        if (lead < 1e-3f) return NEUTRAL;   // black falls back to neutral

        // For example, 0x804020 gives 0.502, 0.251, 0.125. Gain ≈1.99 turns that into 1, 0.5,
        // 0.25, which whitens to 1.0, 0.55, 0.325.
        float gain = 1f / lead;
        return new float[] {
            mix(r * gain, LEVEL), mix(g * gain, LEVEL), mix(b * gain, LEVEL)
        };
    }

    private static float mix(float channel, float level) {
        // Keeps float rounding from pushing a channel past 1.
        return Math.min(1f, channel * (1f - WHITEN) + level * WHITEN);
    }
}
