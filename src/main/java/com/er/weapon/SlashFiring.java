package com.er.weapon;

import com.er.entity.SlashPalette;
import com.er.entity.SlashProjectile;
import com.er.entity.SlashShape;
import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.SwordAnimations;
import com.er.gameasset.ThrustAnimations;
import com.er.item.LegendaryGreatswordItem;

import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.AnimationVariables;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.SynchedAnimationVariableKeys;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Fires {@link SlashProjectile} waves from a player's heavy attacks.
 *
 * <p>Each server tick, the attacker's animator is scanned for the animations
 * listed in {@link #TABLE}. Each entry carries its own release fraction
 * ({@link Arc#fireAt()}); the projectile fires on the first tick with
 * {@code elapsedTime >= fireAt}, once per animation run. The charge level is
 * read from {@link SynchedAnimationVariableKeys#CHARGING_TICKS} at the
 * release frame.
 *
 * <p>The spawn point is {@code eyePos + look * forward}, lowered by
 * {@code down}; the heading is the look vector (or the look locked at
 * {@link Arc#aimAt()} when the arc uses an aim lock).
 */
public final class SlashFiring {

    /* =================== Firing-frame gates =================== */
    // Release gate for charged ground heavies.
    private static final float FIRE_AT = 0.20f;
    // Release gate for air heavies and cross pairs.
    private static final float FIRE_AT_AIR = 0.30f;
    // Release gate for thrusts.
    private static final float FIRE_AT_THRUST = 0.30f;

    /* =================== Charging thresholds =================== */
    // Charge ticks at or above which a charge-scaled arc fires a big wave.
    private static final int  BIG_CHARGE_TICKS = 10;
    /**
     * With a unit side vector, each wave starts 1.1 blocks off the centerline and leans back 0.2
     * per block of travel along the look, so both cross it about 1.1 / 0.2 = 5.5 blocks ahead of
     * the spawn point.
     */
    private static final double CROSS_SPREAD    = 1.1D; // lateral offset of each wave in a pair
    private static final double CROSS_CONVERGE  = 0.2D; // each wave aims at centerline + this*side
    /**
     * Big waves are slower but hit harder: 0.95 vs 1.15 blocks per tick, 8 vs 5 damage.
     */
    private static final float SPEED_BIG    = 0.95F; // blocks/tick
    private static final float SPEED_MEDIUM = 1.15F;
    private static final float DAMAGE_BIG    = 8F;
    private static final float DAMAGE_MEDIUM = 5F;

    private SlashFiring() {
    }

    /** Attacks already fired (attacker → that attack's animation). A new animation may fire again. */
    private static final WeakHashMap<LivingEntity, Object> FIRED = new WeakHashMap<>();
    /** Each attack's aim (attacker → {accessor, lookDir}), locked once: the look taken when the lock point is
     *  first reached is kept until the fire. A new move is told by its animation; the entry goes when it ends. */
    private static final WeakHashMap<LivingEntity, Object[]> AIM = new WeakHashMap<>();

    /* =================== Spawn-position defaults =================== */
    // Default release distance (blocks ahead of the eye).
    private static final double BASE_FORWARD = 1.4D;
    /** Sentinel for no aim lock. */
    private static final float NO_AIM_LOCK = -1.0f;
    // Default drop of the spawn point below the eye.
    private static final double BASE_DOWN = 0.25D;

    /** Default slash shape: the crescent. */
    private static final SlashShape DEFAULT_SHAPE = SlashShape.CRESCENT;

    /**
     * One animation's slash rule. {@code crossPair} = emit two waves: for
     * orient 0 a flat pair (orient 0 + 2) from the same point, otherwise two
     * side-offset waves converging on the centerline (orient 2 becomes a
     * 2 + 3 pair). {@code baseForward} is the spawn distance ahead of the eye,
     * {@code baseDown} lowers the spawn point, {@code aimAt} is the elapsed
     * time at which the look direction gets locked (negative = no lock).
     */
    private record Arc(byte orient, boolean chargeScaled, boolean crossPair, float fireAt,
            SlashShape shape, double baseForward, float aimAt, double baseDown) {
        /** Default shape, default spawn distance and drop, no aim lock. */
        Arc(byte orient, boolean chargeScaled, boolean crossPair, float fireAt) {
            // Crescent, 1.4 blocks ahead, 0.25 down, no lock. Looking level along -Z, the wave
            // starts at eye + (0, -0.25, -1.4).
            this(orient, chargeScaled, crossPair, fireAt, DEFAULT_SHAPE, BASE_FORWARD, NO_AIM_LOCK, BASE_DOWN);
        }
    }

    /**
     * Charge-scaled arcs turn big only at BIG_CHARGE_TICKS or more. Below that, and for every arc
     * that is not charge-scaled, the wave is medium.
     */
    private static final Arc CHARGED_H = new Arc((byte) 0, true, false, FIRE_AT);
    private static final Arc CHARGED_V = new Arc((byte) 1, true, false, FIRE_AT);

    private static final Arc MED_V = new Arc((byte) 1, false, false, FIRE_AT_AIR);

    private static final Arc CROSS_V = new Arc((byte) 1, false, true, FIRE_AT_AIR);

    private static final Arc CROSS_X = new Arc((byte) 2, false, true, FIRE_AT_AIR);

    /**
     * Orient 0 with crossPair takes the flat-pair path, where both waves share one spawn point and
     * heading, so CROSS_SPREAD and CROSS_CONVERGE do not apply.
     */
    private static final Arc FLAT_PLUS_DIAG = new Arc((byte) 0, false, true, FIRE_AT_AIR);

    // Thrust beams: spawned further ahead and lower, aim locked at 0.15.
    private static final Arc THRUST_BEAM = new Arc((byte) 1, true, false, FIRE_AT_THRUST,
            SlashShape.BEAM, 3.4D, 0.15f, 0.55D);
    /**
     * Fires before THRUST_BEAM but still after the 0.15 aim lock, so the locked look is in place
     * by release.
     */
    private static final Arc THRUST_BEAM_FAST = new Arc((byte) 1, true, false, 0.20000002f,
            SlashShape.BEAM, 3.4D, 0.15f, 0.55D);
    /**
     * No aim lock, so the heading is the look on the release tick.
     */
    private static final Arc THRUST_ARC_FAST = new Arc((byte) 0, true, false, 0.10f);


    /**
     * Runs every tick for every living entity; anything but a server-side player holding a palette
     * weapon returns early.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().f_46443_) {
            return; // server-authoritative — entity spawn must happen here
        }
        if (!(living instanceof Player player)) {
            return;
        }

        ItemStack held = player.m_21205_();
        SlashPalette palette = paletteFor(held);
        if (palette == null) {
            // Clearing here lets the same animation fire again once a palette weapon is back in
            // hand.
            FIRED.remove(living);
            return;
        }

        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(living, LivingEntityPatch.class);
        if (patch == null) {
            FIRED.remove(living);
            return;
        }

        Animator animator = patch.getAnimator();
        AnimationManager.AnimationAccessor<? extends StaticAnimation> scanned = null;
        Arc arc = null;
        float elapsedTime = 0f;
        // First running table entry wins.
        for (int i = 0; i < TABLE.length; i++) {
            // Order matters: when two table animations are present at once, the earlier entry
            // decides the arc.
            Entry e = TABLE[i];
            Optional<AnimationPlayer> slot = animator.getPlayer(e.accessor());
            AnimationPlayer p = slot == null ? null : slot.orElse(null);
            // An ended player still held by the animator does not count as running.
            if (p != null && !p.isEnd()) {
                scanned = e.accessor();
                arc = e.arc();
                elapsedTime = p.getElapsedTime();
                break;
            }
        }
        // Only a tick with no table animation running clears FIRED and AIM together. A repeat of
        // the same animation therefore fires again only after such a tick.
        if (scanned == null) {
            FIRED.remove(living);
            AIM.remove(living);
            return;
        }

        // One lock per attack: the look is taken the first time the lock point is reached; turning after that no longer moves this fire.
        if (arc.aimAt() >= 0f) {
            Object[] aim = AIM.get(living);
            // Re-locks when the running animation differs from the stored one, so an entry left by
            // a previous move is replaced.
            if (elapsedTime >= arc.aimAt() && (aim == null || !scanned.equals(aim[0]))) {
                AIM.put(living, new Object[] {scanned, player.m_20154_().m_82541_()});
            }
        }

        // On a tick already past both aimAt and fireAt, the lock above is taken first and used by
        // this same fire.
        if (elapsedTime < arc.fireAt()) {
            return;
        }
        if (scanned.equals(FIRED.get(living))) {
            return;
        }
        // Marked before firing, so later ticks that still pass the gate do not fire again for this
        // run.
        FIRED.put(living, scanned);

        // aim = locked look for this animation; null → fire()
        // falls back to the real-time look.
        Object[] locked = AIM.get(living);
        // A lock left by a different animation is ignored.
        Vec3 aimDir = (locked != null && scanned.equals(locked[0])) ? (Vec3) locked[1] : null;
        fire(player, palette, arc, chargeTicksOf(patch, scanned), aimDir);
    }

    /**
     * Resolve the slash palette this weapon should cast with — null means
     * "don't fire from this item". Legendary greatswords use their unique
     * power's palette; other weapons fire only with the holy or magic
     * property.
     */
    private static SlashPalette paletteFor(ItemStack stack) {
        // A legendary with no power, or with a power that has no palette, never fires, whatever
        // its property.
        if (stack.m_41720_() instanceof LegendaryGreatswordItem legendary) {
            UniquePower power = legendary.power();
            return power == null ? null : power.projectile();
        }
        WeaponProperty p = WeaponProperties.get(stack);
        if (p == WeaponProperty.HOLY) {
            return SlashPalette.HOLY;
        }
        if (p == WeaponProperty.MAGIC) {
            return SlashPalette.MAGIC;
        }
        return null;
    }

    /**
     * @param aimDir  locked look vector for the whole fire; null = no lock,
     *                read the real-time look here.
     */
    private static void fire(Player player, SlashPalette palette, Arc arc, int chargeTicks, Vec3 aimDir) {
        SlashShape shape = arc.shape();
        // size 1 for big, 0 otherwise. The same flag picks damage and speed in spawn.
        boolean big = arc.chargeScaled() && chargeTicks >= BIG_CHARGE_TICKS;
        byte size = big ? (byte) 1 : (byte) 0;
        Vec3 look = aimDir != null ? aimDir : player.m_20154_().m_82541_();

        // Spawn at eye + look*forward, lowered by baseDown.
        Vec3 origin = player.m_146892_()
                .m_82549_(look.m_82490_(arc.baseForward()))
                .m_82492_(0D, arc.baseDown(), 0D);

        if (!arc.crossPair()) {
            spawn(player, palette, shape, size, arc.orient(), big, origin, look);
            return;
        }
        if (arc.orient() == 0) {
            // Flat pair: orient 0 and 2 from the same point.
            spawn(player, palette, shape, size, (byte) 0, big, origin, look);
            spawn(player, palette, shape, size, (byte) 2, big, origin, look);
            return;
        }
        // Side-offset pair: two waves converging toward the centerline.
        Vec3 side = look.m_82537_(new Vec3(0, 1, 0));
        // A near-zero side vector is replaced by world X so the normalise below keeps a direction.
        if (side.m_82556_() < 1.0E-6D) {
            side = new Vec3(1, 0, 0);
        }
        side = side.m_82541_();
        for (int s = -1; s <= 1; s += 2) {
            byte orient = arc.orient();
            if (orient == 2) {
                // X pair: the orient is mirrored with the side.
                orient = s < 0 ? (byte) 3 : (byte) 2;
            }
            Vec3 off = origin.m_82549_(side.m_82490_(s * CROSS_SPREAD));
            // Tilting toward -s is what makes the pair converge; flipping the sign would make them
            // spread apart.
            Vec3 aim = look.m_82549_(side.m_82490_(-s * CROSS_CONVERGE)).m_82541_();
            spawn(player, palette, shape, size, orient, big, off, aim);
        }
    }
    private static void spawn(Player player, SlashPalette palette, SlashShape shape, byte size, byte orient, boolean big, Vec3 origin, Vec3 heading) {
        SlashProjectile slash = new SlashProjectile(player.m_9236_(), player, size, orient, palette, shape, big ? DAMAGE_BIG : DAMAGE_MEDIUM);
        slash.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        float speed = big ? SPEED_BIG : SPEED_MEDIUM;
        // Velocity is heading times speed, so callers pass unit headings. A longer heading would
        // raise the speed.
        slash.m_20256_(heading.m_82490_(speed));
        slash.m_146922_(player.m_146908_());
        slash.m_146926_(player.m_146909_());
        player.m_9236_().m_7967_(slash);
    }

    private static int chargeTicksOf(LivingEntityPatch<?> patch, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor) {
        try {
            @SuppressWarnings("unchecked")
            AnimationVariables.IndependentAnimationVariableKey<Integer> key =
                    (AnimationVariables.IndependentAnimationVariableKey<Integer>)
                            SynchedAnimationVariableKeys.CHARGING_TICKS.get();
            // A missing value or any runtime failure reads as 0 charge, which gives a medium wave.
            return patch.getAnimator().getVariables().get(key, accessor).orElse(0);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Per-animation row: the animation and the slash rule it fires.
     * Entries are evaluated in order; the first running one wins.
     */
    private record Entry(AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor, Arc arc) {
    }

    /**
     * Only the animations listed here fire. WeaponHits keeps its own separate list.
     */
    private static final Entry[] TABLE = {
            // Greatsword heavies.
            new Entry(GreatswordAnimations.HEAVY_ATTACK,            CHARGED_H),
            new Entry(GreatswordAnimations.SECOND_HEAVY_ATTACK,     CHARGED_H),
            new Entry(GreatswordAnimations.OH_HEAVY_ATTACK,         CHARGED_V),
            new Entry(GreatswordAnimations.OH_SECOND_HEAVY_ATTACK,  CHARGED_H),
            new Entry(GreatswordAnimations.AIR_HEAVY,               MED_V),
            new Entry(GreatswordAnimations.OH_AIR_HEAVY,            MED_V),
            new Entry(GreatswordAnimations.PS_AIR_HEAVY,            CROSS_V),
            // Thrusts.
            new Entry(ThrustAnimations.CLAYMORE,        THRUST_BEAM),
            new Entry(ThrustAnimations.CLAYMORE_SECOND, THRUST_BEAM),
            new Entry(ThrustAnimations.KATANA,         THRUST_BEAM_FAST),
            new Entry(ThrustAnimations.KATANA_SECOND,  THRUST_BEAM_FAST),
            new Entry(ThrustAnimations.KATANA_OH,      THRUST_BEAM_FAST),
            new Entry(ThrustAnimations.KATANA_OH_SECOND, THRUST_ARC_FAST),
            // Sword air heavies.
            new Entry(SwordAnimations.AIR_HEAVY,              MED_V),
            new Entry(SwordAnimations.OH_AIR_HEAVY,           MED_V),
            new Entry(SwordAnimations.PS_AIR_HEAVY,           CROSS_X),
            // Katana air heavies.
            new Entry(KatanaAnimations.AIR_HEAVY,    MED_V),
            new Entry(KatanaAnimations.OH_AIR_HEAVY, MED_V),
            new Entry(KatanaAnimations.PS_AIR_HEAVY, FLAT_PLUS_DIAG),
    };
}
