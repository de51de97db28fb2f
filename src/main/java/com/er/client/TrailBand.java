package com.er.client;

import com.er.weapon.ColossusCollider;
import com.er.weapon.ColossusStage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Per-frame rebuild of the active trail band: re-colours it to the held weapon, re-lengths it from the
 *  weapon's blade length, and for the colossus blade swells it with the thrust stage. Returns the input
 *  unchanged when nothing applies. */
public final class TrailBand {

    /** The z plane the colossus band scales out from. */
    private static final double GUARD_Z = 0.1;

    /** Full-bright block and sky light. */
    private static final int SELF_LIT = 15;

    /** Trail textures: steel for ordinary weapons, radiant for legendary greatswords. */
    private static final ResourceLocation STEEL_SHEET = new ResourceLocation("er_animations", "textures/particle/steel_trail.png");
    private static final ResourceLocation RADIANT_SHEET = new ResourceLocation("er_animations", "textures/particle/radiant_trail.png");

    private TrailBand() {}

    /**
     * Order matters: an animation override wins outright, then uncovered items are skipped, then
     * colour and band length are applied. The same base instance comes back whenever nothing
     * changes.
     */
    public static TrailInfo rebuild(TrailInfo base, LivingEntityPatch<?> owner, AssetAccessor<? extends StaticAnimation> emptyAnim) {
        if (base == null || owner == null) return base;
        LivingEntity entity = owner.getOriginal();
        if (entity == null) return base;

        // A trail with no hand is read as main hand.
        InteractionHand hand = base.hand() == null ? InteractionHand.MAIN_HAND : base.hand();
        ItemStack held = entity.m_21120_(hand);

        // An animation override colour wins; only the colour changes.
        float[] override = TrailOverrides.colorFor(owner);
        // This returns before the covers check, so an overridden animation recolours even
        // uncovered weapons. Length, light and texture stay as they were.
        if (override != null) {
            return base.unpackAsBuilder().r(override[0]).g(override[1]).b(override[2]).create();
        }

        if (!TrailColors.covers(held)) return base;

        float[] rgb = TrailColors.of(held);

        // A positive colossus stage replaces the blade-length band entirely.
        int stage = colossusStage(owner, entity, held, hand, emptyAnim);
        Vec3 end = stage > 0 ? colossusBand(base, stage) : weaponBand(base, held);

        // Nothing to change.
        if (rgb == null && end == null) return base;

        TrailInfo.Builder out = base.unpackAsBuilder();
        if (rgb != null) {
            out.r(rgb[0]).g(rgb[1]).b(rgb[2]);
            // Radiant trails are drawn full-bright.
            if (TrailColors.isRadiant(held)) out.blockLight(SELF_LIT).skyLight(SELF_LIT);
            // Radiant blades use their own ribbon texture.
            out.texture(TrailColors.isRadiant(held) ? RADIANT_SHEET : STEEL_SHEET);
        }
        if (end != null) {
            out.endPos(end);
            // Only colossus bands get a longer lifetime; ordinary re-lengthed bands keep theirs.
            if (stage > 0) out.lifetime(lifetimeFor(base, stage));   // a grown band lives longer
        }
        return out.create();
    }

    private static int colossusStage(LivingEntityPatch<?> owner, LivingEntity entity, ItemStack held,
                                     InteractionHand hand, AssetAccessor<? extends StaticAnimation> emptyAnim) {
        if (hand != InteractionHand.MAIN_HAND || !ColossusStage.isColossus(held)) return 0;
        // Only the main-hand stack itself takes the colossus band.
        if (entity.m_21205_() != held) return 0;
        // Negative stages are clamped to 0, which selects the ordinary blade band.
        return Math.max(0, ColossusStage.of(owner, emptyAnim));
    }

    /** Scales the band's far end away from the guard plane by the stage's growth factor. */
    private static Vec3 colossusBand(TrailInfo base, int stage) {
        double growth = ColossusCollider.growth(stage);
        Vec3 end = base.end();
        // x and y are kept. For example, end z 1.1 with growth 2 gives 0.1 + 1.0 × 2 = 2.1.
        return new Vec3(end.f_82479_, end.f_82480_, GUARD_Z + (end.f_82481_ - GUARD_Z) * growth);
    }

    /** Range of start-anchor z in which a trail is treated as a blade band. */
    private static final double NEAR_MIN_Z = -0.45, NEAR_MAX_Z = -0.15;

    /** Band length along z per block of blade length. */
    private static final double BAND_PER_BLOCK = 0.537795040334628;

    private static Vec3 weaponBand(TrailInfo base, ItemStack held) {
        Double blade = WeaponTrails.lengthFor(held);
        if (blade == null) return null;
        Vec3 start = base.start(), end = base.end();

        // Only re-length trails whose start anchor sits in the expected range.
        if (start == null || end == null || start.f_82481_ < NEAR_MIN_Z || start.f_82481_ > NEAR_MAX_Z)
            return null;

        // For example, start z -0.3 and blade 3.347 give -0.3 - 1.8 = -2.1.
        double far = start.f_82481_ - BAND_PER_BLOCK * blade;
        // Returning null when the band is already within 1e-3 keeps an unchanged band from forcing
        // a rebuild.
        if (Math.abs(far - end.f_82481_) < 1e-3) return null;   // already this length
        return new Vec3(end.f_82479_, end.f_82480_, far);
    }

    /** The trail lifetime scaled by the stage's growth factor, never shorter than the original. */
    private static int lifetimeFor(TrailInfo base, int stage) {
        // At least 1, so scaling has something to grow. For example, life 10 with growth 1.5 gives
        // 15, while a growth below 1 keeps 10.
        int life = Math.max(1, base.trailLifetime());
        double growth = ColossusCollider.growth(stage);   // how far the band has grown
        return Math.max(life, (int) Math.round(life * growth));
    }
}
