package com.er.entity;

import com.er.combat.PoiseStanceIntegration;
import com.er.registry.EREntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A crescent slash that flies forward, cuts every living thing it crosses once,
 * and stops at the first block it meets. The client draws it as particles along
 * an arc.
 *
 * <p>Size, orientation, palette and shape are carried in synched data so the
 * client draws exactly what the server fired.
 */
public class SlashProjectile extends Projectile {

    private static final EntityDataAccessor<Byte> DATA_SIZE =
            SynchedEntityData.m_135353_(SlashProjectile.class, EntityDataSerializers.f_135027_);
    /** The plane of the arc: horizontal, vertical, or one of the two diagonals. */
    private static final EntityDataAccessor<Byte> DATA_ORIENT =
            SynchedEntityData.m_135353_(SlashProjectile.class, EntityDataSerializers.f_135027_);
    /** The trail's colour — see {@link SlashPalette}. */
    private static final EntityDataAccessor<Byte> DATA_PALETTE =
            SynchedEntityData.m_135353_(SlashProjectile.class, EntityDataSerializers.f_135027_);
    /** Where the beads sit along the arc — see {@link SlashShape}. */
    private static final EntityDataAccessor<Byte> DATA_SHAPE =
            SynchedEntityData.m_135353_(SlashProjectile.class, EntityDataSerializers.f_135027_);
    /** When set, the client draws stray spark motes instead of the arc. */
    private static final EntityDataAccessor<Byte> DATA_SPARKS_ONLY =
            SynchedEntityData.m_135353_(SlashProjectile.class, EntityDataSerializers.f_135027_);

    /**
     * isBig() checks only for SIZE_BIG, so any other byte draws and ages as medium.
     */
    public static final byte SIZE_MEDIUM = 0;
    public static final byte SIZE_BIG = 1;

    public static final byte ORIENT_HORIZONTAL = 0;
    public static final byte ORIENT_VERTICAL = 1;
    /** "\" diagonal (top-left to bottom-right). */
    public static final byte ORIENT_DIAG_BACK = 2;
    /** "/" diagonal (top-right to bottom-left). */
    public static final byte ORIENT_DIAG_FORE = 3;

    /** How long the crescent hangs and fades before it's cleaned up. */
    private static final int LIFE_MEDIUM = 34;
    /**
     * Lifetimes are in ticks.
     */
    private static final int LIFE_BIG = 44;

    /** 0 = the size's default lifetime. */
    private int lifeOverride;
    /**
     * Used as-is when the entity is built from its type alone, until loaded data replaces it.
     */
    private float damage = 6.0F;
    /** Poise/stance scale of the slash's hit, booked on top of the contact hit. */
    private double poiseMultiplier;
    private double stanceMultiplier;
    private int age;
    /** Entities already cut once, so the slash doesn't saw through a body repeatedly. */
    private final List<Entity> pierced = new ArrayList<>();

    public SlashProjectile(EntityType<? extends SlashProjectile> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public SlashProjectile(Level level, LivingEntity owner,
                           byte size, byte orientation, SlashPalette palette, SlashShape shape,
                           float damage) {
        this(EREntities.SLASH.get(), level);
        m_5602_(owner);
        this.f_19804_.m_135381_(DATA_SIZE, size);
        this.f_19804_.m_135381_(DATA_ORIENT, orientation);
        this.f_19804_.m_135381_(DATA_PALETTE, (byte) palette.ordinal());
        this.f_19804_.m_135381_(DATA_SHAPE, (byte) shape.ordinal());
        this.damage = damage;
    }

    /** Scale the poise/stance this slash books on a hit. No-op without a living owner. */
    public SlashProjectile withPoise(double poiseMultiplier, double stanceMultiplier) {
        this.poiseMultiplier = poiseMultiplier;
        this.stanceMultiplier = stanceMultiplier;
        return this;
    }

    /** Override how many ticks the slash hangs and sweeps before fading; min 1. */
    public SlashProjectile withLife(int ticks) {
        // Clamped so that lifeTicks() is never zero and lifeFraction() never divides by zero. For
        // example, withLife(0) gives one tick.
        this.lifeOverride = Math.max(1, ticks);
        return this;
    }

    /** Draw spark motes where the trail would be instead of the arc. */
    public SlashProjectile sparksOnly() {
        this.f_19804_.m_135381_(DATA_SPARKS_ONLY, (byte) 1);
        return this;
    }

    private boolean isSparksOnly() {
        return this.f_19804_.m_135370_(DATA_SPARKS_ONLY) != 0;
    }

    private int lifeTicks() {
        return lifeOverride > 0 ? lifeOverride : (isBig() ? LIFE_BIG : LIFE_MEDIUM);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_SIZE, SIZE_MEDIUM);
        this.f_19804_.m_135372_(DATA_ORIENT, ORIENT_HORIZONTAL);
        this.f_19804_.m_135372_(DATA_PALETTE, (byte) SlashPalette.MAGIC.ordinal());
        this.f_19804_.m_135372_(DATA_SHAPE, (byte) SlashShape.CRESCENT.ordinal());
        this.f_19804_.m_135372_(DATA_SPARKS_ONLY, (byte) 0);
    }

    public boolean isBig() {
        return this.f_19804_.m_135370_(DATA_SIZE) == SIZE_BIG;
    }

    public boolean isVertical() {
        return this.f_19804_.m_135370_(DATA_ORIENT) == ORIENT_VERTICAL;
    }

    public boolean isDiagonal() {
        byte o = this.f_19804_.m_135370_(DATA_ORIENT);
        return o == ORIENT_DIAG_BACK || o == ORIENT_DIAG_FORE;
    }

    /** The trail's colour. */
    public SlashPalette palette() {
        return SlashPalette.byOrdinal(this.f_19804_.m_135370_(DATA_PALETTE));
    }

    /** The layout of the beads along the arc. */
    public SlashShape shape() {
        return SlashShape.byOrdinal(this.f_19804_.m_135370_(DATA_SHAPE));
    }

    /** How far along its life the slash is, 0→1. */
    public float lifeFraction(float partialTick) {
        int life = lifeTicks();
        // Clamped because age plus a partial tick can pass the life. For example, life 34 and age
        // 17 gives 0.5.
        return Math.min(1.0F, (age + partialTick) / life);
    }

    /**
     * The arc's radius, in blocks: it grows linearly over the slash's life and
     * is larger for a big slash.
     *
     * <p>{@code partialTick} allows interpolation between ticks. The hitbox uses
     * {@link #reach()}.
     */
    public float radiusAt(float partialTick) {
        // Worked numbers: a medium slash goes from 1.1 to 2.9 blocks, a big one from 1.6 to 4.2.
        float t = lifeFraction(partialTick);
        float base = isBig() ? 1.6F : 1.1F;
        float grow = isBig() ? 2.6F : 1.8F;
        return base + grow * t;
    }

    /**
     * Uses partial tick 0, so the hitbox and the drawn arc both follow the current age rather than
     * an interpolated one.
     */
    public float reach() {
        return radiusAt(0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Age is counted before the check, so the slash runs its life and is removed on the tick
        // after.
        age++;

        int life = lifeTicks();
        if (age > life) {
            m_146870_();
            return;
        }

        // Travel forward — the wave sweeps out from the swing.
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        // The target point comes from velocity. The position only moves at the end, so the wall
        // check and the cut both use this tick's segment.
        Vec3 to = from.m_82549_(motion);

        // Drawing happens only on the client. Collision and damage happen only on the server.
        if (m_9236_().f_46443_) {
            // The client draws the arc as particles.
            drawArc();
        }

        if (!m_9236_().f_46443_) {
            // Stop at the first wall or floor it meets.
            HitResult block = m_9236_().m_45547_(new ClipContext(from, to,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (block.m_6662_() != HitResult.Type.MISS) {
                // Moved to the hit point before removal, so the last position is at the wall.
                m_146884_(block.m_82450_());
                m_146870_();
                return;
            }
            cutAlong(from, to);
        }

        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
    }

    /**
     * Draws the crescent as an arc of spark beads around the slash's position.
     * The arc lies in a plane across the direction of travel; the orientation
     * picks that plane (horizontal, vertical, or tilted 45° for the diagonals),
     * and the shape places each bead on it.
     */
    private void drawArc() {
        Vec3 dir = m_20184_();
        // With no velocity there is no direction to build the plane from, so nothing is drawn.
        if (dir.m_82556_() < 1.0e-6) {
            return;
        }
        dir = dir.m_82541_();

        if (isSparksOnly()) {
            // Marks only: stray motes, never the arc.
            drawSparks(dir);
            return;
        }

        Vec3 side = dir.m_82537_(new Vec3(0.0, 1.0, 0.0));
        // Straight up or down, the cross product with world up is zero, so the world X axis is
        // used instead.
        if (side.m_82556_() < 1.0e-6) {
            side = new Vec3(1.0, 0.0, 0.0); // swinging straight up/down
        }
        side = side.m_82541_();
        // Perpendicular to both the direction and the side, so side, up and dir form a
        // right-angled frame.
        Vec3 up = side.m_82537_(dir).m_82541_();

        // Rotate the crescent's plane by orientation; the diagonals tilt it 45°.
        final double INV_SQRT2 = 0.7071067811865476;
        Vec3 sweep;
        Vec3 perp;
        switch (this.f_19804_.m_135370_(DATA_ORIENT)) {
            case ORIENT_VERTICAL -> { sweep = up; perp = side; }
            // The sum or difference of two perpendicular unit vectors has length √2. Scaling by
            // 1/√2 keeps sweep and perp at unit length.
            case ORIENT_DIAG_FORE -> { sweep = up.m_82549_(side).m_82490_(INV_SQRT2); perp = up.m_82546_(side).m_82490_(INV_SQRT2); }
            case ORIENT_DIAG_BACK -> { sweep = up.m_82546_(side).m_82490_(INV_SQRT2); perp = up.m_82549_(side).m_82490_(INV_SQRT2); }
            default -> { sweep = side; perp = up; } // ORIENT_HORIZONTAL
        }

        boolean big = isBig();
        double radius = reach();
        double span = big ? 1.75 : 1.35;

        // ~7 beads per block of arc, clamped to 24..190. A big slash is longer,
        // so it paints more beads.
        double arcLen = radius * span * 2.0;
        int beads = (int) Math.ceil(arcLen * 7.0);
        if (beads < 24) beads = 24;
        if (beads > 190) beads = 190;

        // The palette's spark particle.
        var spark = palette().particle();

        // The shape fixes where each bead sits on the orientation's plane — see
        // SlashShape.
        var shape = shape();
        Vec3 centre = m_20182_();
        for (int i = 0; i < beads; i++) {
            // beads is at least 24, so beads - 1 is never zero. The first bead sits at -1 and the
            // last at 1.
            double t = -1.0 + 2.0 * i / (beads - 1); // -1 → 1 along the arc
            Vec3 p = centre.m_82549_(shape.beadAt(t, sweep, dir, perp, radius, span));
            m_9236_().m_7106_(spark, p.f_82479_, p.f_82480_, p.f_82481_, 0.0, 0.0, 0.0);
        }
    }

    /** Stray motes around the slash's position, drifting along its direction. */
    private void drawSparks(Vec3 dir) {
        var spark = palette().particle();
        Vec3 centre = m_20182_();
        // The vertical scatter is 0.6 of the horizontal, so the motes lie flatter than they are
        // wide.
        double spread = reach() * 0.45;
        for (int i = 0; i < 5; i++) {
            double ox = (f_19796_.m_188500_() - 0.5) * spread;
            double oy = (f_19796_.m_188500_() - 0.5) * spread * 0.6;
            double oz = (f_19796_.m_188500_() - 0.5) * spread;
            m_9236_().m_7106_(spark,
                    centre.f_82479_ + ox, centre.f_82480_ + oy, centre.f_82481_ + oz,
                    dir.f_82479_ * 0.02, dir.f_82480_ * 0.02, dir.f_82481_ * 0.02);
        }
    }

    /** Damages every living thing the swept volume touches, once each. */
    private void cutAlong(Vec3 from, Vec3 to) {
        float r = reach();
        // A horizontal slash grows the box vertically by only 0.55 of its reach. For example, r =
        // 1.1 gives 0.605 up and down, plus a 0.2 margin on every side.
        AABB swept = new AABB(from, to)
                .m_82377_(r, isVertical() || isDiagonal() ? r : r * 0.55, r)
                .m_82400_(0.2);

        Entity owner = m_19749_();
        for (Entity target : m_9236_().m_6249_(this, swept, this::canCut)) {
            // The owner is never cut. The pierced list persists across ticks, so each body is hit
            // at most once.
            if (target == owner || pierced.contains(target)) continue;
            // Recorded before the hit, so a hit that is refused is not retried on later ticks.
            pierced.add(target);
            cut(target, owner);
        }
    }

    private void cut(Entity target, Entity owner) {
        // Captured before damage so that any knockback applied by the hit can be undone.
        Vec3 motion = target.m_20184_();

        // With a living owner, the damage source names both the slash and that owner. Otherwise a
        // source without an owner is used.
        boolean hurt = owner instanceof LivingEntity living
                ? target.m_6469_(m_269291_().m_269104_(this, living), damage)
                : target.m_6469_(m_269291_().m_269425_(), damage);

        if (hurt) {
            // Restore the target's own motion: the slash deals no knockback.
            target.m_20256_(motion);
            target.f_19864_ = false;
            // Extra poise/stance damage on top of the hit.
            if ((poiseMultiplier > 0 || stanceMultiplier > 0)
                    && owner instanceof LivingEntity attacker && target instanceof LivingEntity victim) {
                // Extra poise/stance is booked only when a multiplier is positive and both sides
                // are living. Both multipliers default to 0.
                PoiseStanceIntegration.externalHit(victim, attacker, poiseMultiplier, stanceMultiplier);
            }
        }
    }

    private boolean canCut(Entity e) {
        return e.m_6084_() && e.m_6087_() && e instanceof LivingEntity;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // Entities already cut are also excluded from the base hit checks.
        return super.m_5603_(target) && !pierced.contains(target);
    }

    /** Renders within 64 blocks. */
    @Override
    public boolean m_6783_(double distance) {
        // The distance is squared, so the comparison is against 64² = 4096.
        return distance < 64.0 * 64.0;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Bytes round-trip the synched values exactly. A saved Life of 0 restores the size's
        // default lifetime.
        tag.m_128344_("Size", this.f_19804_.m_135370_(DATA_SIZE));
        tag.m_128344_("Orient", this.f_19804_.m_135370_(DATA_ORIENT));
        tag.m_128344_("Palette", this.f_19804_.m_135370_(DATA_PALETTE));
        tag.m_128344_("Shape", this.f_19804_.m_135370_(DATA_SHAPE));
        tag.m_128350_("Damage", damage);
        tag.m_128347_("PoiseMult", poiseMultiplier);
        tag.m_128347_("StanceMult", stanceMultiplier);
        tag.m_128405_("Age", age);
        tag.m_128405_("Life", lifeOverride);
        tag.m_128344_("SparksOnly", this.f_19804_.m_135370_(DATA_SPARKS_ONLY));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_SIZE, tag.m_128445_("Size"));
        this.f_19804_.m_135381_(DATA_ORIENT, tag.m_128445_("Orient"));
        this.f_19804_.m_135381_(DATA_PALETTE, tag.m_128445_("Palette"));
        this.f_19804_.m_135381_(DATA_SHAPE, tag.m_128445_("Shape"));
        this.damage = tag.m_128457_("Damage");
        this.poiseMultiplier = tag.m_128459_("PoiseMult");
        this.stanceMultiplier = tag.m_128459_("StanceMult");
        // Age is restored so a reloaded slash continues its lifetime instead of restarting it.
        this.age = tag.m_128451_("Age");
        this.lifeOverride = tag.m_128451_("Life");
        this.f_19804_.m_135381_(DATA_SPARKS_ONLY, tag.m_128445_("SparksOnly"));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
