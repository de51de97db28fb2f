package com.er.client;

import com.er.ERAnimations;
import com.er.config.ERConfig;
import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.LeftHandAnimations;
import com.er.gameasset.SwordAnimations;
import com.er.registry.ERItems;
import com.er.skill.GreatswordHeavySkill;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.forgeevent.InitAnimatorEvent;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.config.ClientConfig;
import yesman.epicfight.skill.modules.HoldableSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Client-side events for the local player: combat-preferred items, sneak
 * speed, living animations, charge bar suppression and the scripted jump arc.
 */
public class ERClientEvents {

    // Vanilla sneak scales movement input by 0.3; we raise it to 0.5.
    private static final float VANILLA_SNEAK_FACTOR = 0.3F;
    private static final float TARGET_SNEAK_FACTOR  = 0.5F;

    /** Register ER items as combat-mode preferred so the hold pose works. */
    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // The list may be absent, so nothing is added until it exists. Only this client's config
        // is touched.
        if (ClientConfig.combatPreferredItems != null) {
            ERItems.ALL_WEAPONS.forEach(w -> ClientConfig.combatPreferredItems.add(w.get()));
            // Skinned weapons get the combat stance too.
            ERItems.SKINNED_WEAPONS.forEach(w -> ClientConfig.combatPreferredItems.add(w.get()));
        }
    }

    /**
     * Scale the sneak input so crouched movement is quicker than vanilla's 0.3.
     */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (!event.getEntity().m_6047_()) return;
        Input input = event.getInput();
        float scale = TARGET_SNEAK_FACTOR / VANILLA_SNEAK_FACTOR; // ≈ 1.667
        // A sneak input of 1.0 that vanilla scaled to 0.3 comes out at 0.3 × 1.667 = 0.5. Both
        // axes are scaled, so the direction is kept.
        input.f_108566_  *= scale;
        input.f_108567_ *= scale;
    }

    /**
     * Register our jump, sneak-walk and sneak-idle clips on a player's client
     * animator.
     */
    @SubscribeEvent
    public static void onInitAnimator(InitAnimatorEvent event) {
        // Only player patches get these clips, and only on client animators, which are the ones
        // with addLivingAnimation.
        if (!(event.getEntityPatch() instanceof PlayerPatch<?>)) return;
        if (!(event.getAnimator() instanceof ClientAnimator clientAnim)) return;

        // Every weapon shares these greatsword clips, and the sneak idle pose is mapped to KNEEL.
        clientAnim.addLivingAnimation(LivingMotions.JUMP,  GreatswordAnimations.JUMP_LIVING);
        clientAnim.addLivingAnimation(LivingMotions.SNEAK, GreatswordAnimations.SNEAK_WALK);
        clientAnim.addLivingAnimation(LivingMotions.KNEEL, GreatswordAnimations.SNEAK_IDLE);
    }

    // ── Charge HUD ────────────────────────────────────────────────────────

    private static final ResourceLocation CHARGING_BAR = new ResourceLocation("epicfight", "charging_bar");

    /**
     * Hide Epic Fight's charging bar while the greatsword heavy skill is being
     * held; it stays for any other holdable skill.
     */
    @SubscribeEvent
    public static void onRenderOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // Only the charging bar is affected; every other overlay passes through.
        if (!CHARGING_BAR.equals(event.getOverlay().id())) return;
        LocalPlayerPatch p = ClientEngine.getInstance().getPlayerPatch();
        // With no patch or no held skill the bar draws as usual.
        if (p == null || !p.isHoldingAny()) return;
        HoldableSkill skill = p.getHoldingSkill();
        if (skill instanceof GreatswordHeavySkill) {
            event.setCanceled(true);
        }
    }

    // ── scripted jump arc ─────────────────────────────────────────────────
    //
    // Height is a function of time (see jumpHeightAt): a wind-up delay, an
    // ease-out rise, then a hang at the peak. Each tick driveJump writes the
    // vertical velocity that moves the player from the curve's height at this
    // tick to its height at the next one.

    /** Config kill switch for the scripted arc. */
    private static boolean arcDisabled() { return !ERConfig.jumpArcEnabled(); }

    /** Ticks into the driven jump. -1 = inactive, 0..N = scripted arc running. */
    private static int     jumpTick = -1;
    /** True once the arc has lifted the player off the ground. */
    private static boolean jumpAirborne = false;
    /** True while we are driving the HORIZONTAL too, for a jump attack. */
    private static boolean jumpAtkCarrying = false;

    /** Horizontal momentum carried through a jump attack. */
    private static double momentumX, momentumZ;
    /**
     * Ticks left in which upward velocity is cleared after a jump attack swing
     * was seen.
     */
    private static int     jumpAtkNoRise;
    /**
     * The horizontal velocity captured at takeoff, scaled and capped. Written
     * on the arc's liftoff tick and used as jump attack momentum.
     */
    private static double jumpLaunchX, jumpLaunchZ;

    /** Fraction of the takeoff's horizontal velocity that is kept. */
    private static final double JUMP_MOMENTUM_SCALE = 0.75;
    /** Cap on the kept horizontal speed. */
    private static final double JUMP_CARRY_CAP = 0.38;

    /** Game-time of our takeoff. {@link Long#MIN_VALUE} = none yet this session. */
    private static long jumpLiftoffAt = Long.MIN_VALUE;

    /** Momentum factor for the first 0.4 s of a jump attack swing. */
    private static final float JUMP_ATTACK_MOMENTUM = 0.8f;

    /**
     * Tapered carry after that: 0.6 until 0.5 s into the swing, then 0.3.
     */
    private static final float JUMP_ATTACK_MOMENTUM_STEP1      = 0.6f;
    private static final float JUMP_ATTACK_MOMENTUM_STEP1_TIME = 0.4f;
    private static final float JUMP_ATTACK_MOMENTUM_STEP2      = 0.3f;
    private static final float JUMP_ATTACK_MOMENTUM_STEP2_TIME = 0.5f;

    /** Swing time in seconds after which the carried horizontal speed is zeroed. */
    private static final float JUMP_ATTACK_MOMENTUM_CUTOFF = 0.6f;

    /**
     * Upward velocity beyond what we last wrote that counts as an outside
     * impulse and ends the arc.
     */
    private static final double EXTERNAL_IMPULSE_EPSILON = 0.1;

    /** Ticks after takeoff during which a jump attack's rise is not suppressed. */
    private static final int JUMP_RISE_GRACE_TICKS = 7;

    /**
     * Ticks after takeoff during which a jump attack uses the launch velocity
     * as its momentum instead of the current velocity.
     */
    private static final int JUMP_LAUNCH_FRESH_TICKS = 30;

    /**
     * These are read from ERConfig on every call, not cached here.
     */
    private static float jumpPeak()         { return ERConfig.jumpPeak();         } // destination height
    private static float jumpDelay()        { return ERConfig.jumpWindupSeconds();       } // sit still before lifting
    private static float jumpRise()         { return ERConfig.jumpRiseSeconds();       } // ease-out climb after the delay
    private static float jumpHang()         { return ERConfig.jumpHangSeconds();      } // held at the peak

    /** Total length of the scripted arc in seconds. */
    private static float jumpScriptedEnd() { return jumpDelay() + jumpRise() + jumpHang(); }

    /** Height above takeoff at {@code t} seconds into the arc. */
    private static float jumpHeightAt(float t) {
        float delay = jumpDelay();
        float rise = jumpRise();
        // Up to and including the delay the height is 0, so driveJump writes dy = 0 and the player
        // stays on the ground.
        if (t <= delay) return 0f;
        float tr = t - delay;
        if (tr < rise) {
            // ease-out (quadratic), so the climb slows into the top
            float r = tr / rise;
            // Worked example: at r = 0.5 this gives peak × (1 − 0.25) = 0.75 × peak.
            return jumpPeak() * (1f - (1f - r) * (1f - r));
        }
        return jumpPeak();
    }

    /** Write THIS tick's velocity, at most once per tick. */
    private static void driveJump(LivingEntity p) {
        // driveJump can be reached from both onLivingJump and the END tick in the same tick. This
        // flag, reset at START, lets only the first call write.
        if (drivenThisTick) return;
        drivenThisTick = true;

        int tick = jumpTick;
        // Lead by one sample. At tick N we set the delta from N to N+1, so the
        // instant the delay runs out the rise is already climbing.
        float t1 = (tick + 1) / 20f;
        // The last driven tick is the one whose t1 reaches the scripted end. After it jumpTick is
        // -1 and no further writes happen.
        if (t1 > jumpScriptedEnd()) {
            // Script finished; the fall is left to vanilla.
            jumpTick = -1;
            return;
        }
        float h0 = jumpHeightAt(tick / 20f);
        float h1 = jumpHeightAt(t1);
        // dy is the height change over one tick (1/20 s), written as blocks per tick. For example,
        // with a 1.0 peak, no delay and a 0.5 s rise, ticks 0→1 give dy = 0.19.
        float dy = h1 - h0;

        Vec3 m = p.m_20184_();

        // More upward velocity than we last wrote means something else pushed
        // the player; give the arc up.
        if (tick > 0 && m.f_82480_ > lastDriveDy + EXTERNAL_IMPULSE_EPSILON) {
            jumpTick = -1;
            return;
        }
        // Only one tick has h0 at 0 and h1 above 0; that tick alone replaces the horizontal
        // velocity with the captured launch.
        boolean liftoffTick = h0 <= 0f && h1 > 0f;
        if (liftoffTick) {
            // Carry the launch's captured horizontal motion on the liftoff tick.
            p.m_20334_(jumpLaunchX, dy, jumpLaunchZ);
        } else {
            p.m_20334_(m.f_82479_, dy, m.f_82481_);
        }
        lastDriveDy = dy;
        p.f_19812_ = true;
        // The driven arc builds up no fall distance.
        p.f_19789_ = 0f;

        // Landing is only checked once this is set, so the ground contact during the delay does
        // not end the arc.
        if (h1 > 0f) jumpAirborne = true;
        jumpTick = tick + 1;
    }

    /** The vertical velocity driveJump last wrote. */
    private static double lastDriveDy   = 0;

    /** Set once driveJump has run in the current tick. */
    private static boolean drivenThisTick = false;

    /** Cached jump attack animations, built on first use by {@link #jumpAttacks}. */
    private static AnimationManager.AnimationAccessor<?>[] erJumpAttacks;

    /**
     * The jump attack animations, or null while the animations are not
     * registered yet.
     */
    private static AnimationManager.AnimationAccessor<?>[] jumpAttacks() {
        AnimationManager.AnimationAccessor<?>[] built = erJumpAttacks;
        // Once built, the array is reused for the rest of the session.
        if (built != null) return built;
        // Not cached before the animations exist, so an early call does not
        // freeze an array of nulls.
        if (LeftHandAnimations.SW_JUMP == null) return null;
        built = new AnimationManager.AnimationAccessor<?>[] {
            // greatsword
            GreatswordAnimations.JUMP, GreatswordAnimations.OH_JUMP,
            GreatswordAnimations.AIR_HEAVY, GreatswordAnimations.OH_AIR_HEAVY,
            GreatswordAnimations.PS_AIR_HEAVY,
            // katana
            KatanaAnimations.JUMP, KatanaAnimations.AIR_HEAVY,
            KatanaAnimations.OH_JUMP, KatanaAnimations.OH_AIR_HEAVY,
            KatanaAnimations.PS_AIR_HEAVY,
            // sword
            SwordAnimations.JUMP, SwordAnimations.AIR_HEAVY,
            SwordAnimations.OH_JUMP, SwordAnimations.OH_AIR_HEAVY,
            SwordAnimations.PS_AIR_HEAVY,
            // left hand
            LeftHandAnimations.GS_JUMP, LeftHandAnimations.KA_JUMP,
            LeftHandAnimations.SW_JUMP,
        };
        erJumpAttacks = built;
        return built;
    }

    /**
     * The jump animation the live {@link ClientAnimator} maps for the current
     * weapon, or the greatsword jump when nothing is mapped.
     */
    private static AssetAccessor<? extends StaticAnimation> jumpMotionFor(LocalPlayerPatch patch) {
        ClientAnimator animator = patch.getClientAnimator();
        if (animator != null) {
            AssetAccessor<? extends StaticAnimation> mapped = animator.getJumpAnimation();
            if (mapped != null) return mapped;
        }
        // Nothing mapped: fall back to the greatsword jump.
        return GreatswordAnimations.JUMP_LIVING;
    }

    /**
     * The local player jumped: record the launch, play the jump animation and
     * arm the scripted arc.
     */
    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Jumps by other entities are ignored.
        if (event.getEntity() != mc.f_91074_) return;

        // Record the takeoff even when the arc is disabled; jump attack
        // momentum uses it.
        Vec3 liftoff = event.getEntity().m_20184_();
        // captureLaunch runs before the kill switch, so jump attack momentum works with the arc
        // disabled.
        captureLaunch(liftoff, event.getEntity().m_9236_().m_46467_());

        if (arcDisabled()) return;

        LocalPlayerPatch patch = ClientEngine.getInstance().getPlayerPatch();
        // While the player is in action only the animation is skipped; the arc is still armed.
        if (patch != null && !patch.getEntityState().inaction()) {
            patch.playAnimationInClientSide(jumpMotionFor(patch), 0.1f);
        }

        // Arm the arc and drive its first tick right away.
        jumpTick    = 0;
        jumpAirborne = false;
        // Tick 0 is written here. The END tick in the same tick then skips it through
        // drivenThisTick.
        driveJump(event.getEntity());
    }

    /**
     * Is a jump allowed to START? Yes unless movement is locked by a state that
     * also forbids basic attacks.
     */
    private static boolean jumpAllowed(LocalPlayerPatch patch) {
        // With no patch there is no state to forbid the jump.
        if (patch == null) return true;
        EntityState state = patch.getEntityState();
        return !state.movementLocked() || state.canBasicAttack();
    }

    /**
     * Start a jump from the jump KEY while on the ground. Returns whether it did.
     */
    private static boolean tryStartJumpFromKey(Player player) {
        if (!Minecraft.m_91087_().f_91066_.f_92089_.m_90857_() || !player.m_20096_()) return false;
        LocalPlayerPatch patch = ClientEngine.getInstance().getPlayerPatch();
        if (patch == null || !jumpAllowed(patch)) return false;

        patch.playAnimationInClientSide(jumpMotionFor(patch), 0.1f);
        jumpTick    = 0;
        jumpAirborne = false;
        // Sprinting adds a forward push along the facing direction.
        if (player.m_20142_()) {
            // 0.017453292 converts degrees to radians. At yaw 0 the push is +0.2 on Z; at yaw 90
            // it is −0.2 on X.
            float yaw = player.m_146908_() * 0.017453292F;
            player.m_20256_(player.m_20184_()
                    .m_82520_(-Mth.m_14031_(yaw) * 0.2, 0, Mth.m_14089_(yaw) * 0.2));
        }
        // The launch is captured after the sprint push, so the push is part of the carried
        // momentum.
        captureLaunch(player.m_20184_(), player.m_9236_().m_46467_());
        return true;
    }

    /**
     * START: keep the arc's vertical velocity between ticks and handle jump
     * attacks. END: start the arc from the jump key or drive it.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the local player.
        if (event.player != Minecraft.m_91087_().f_91074_) return;

        if (event.phase == TickEvent.Phase.START) {
            // This is reset before anything else, so each tick allows exactly one drive.
            drivenThisTick = false;

            // If the vertical velocity changed since our last write while the
            // arc runs, write it again.
            if (jumpTick > 0 && !arcDisabled()) {
                Vec3 v = event.player.m_20184_();
                // Differences below 0.0001 are treated as equal, so no rewrite happens for them.
                if (Math.abs(v.f_82480_ - lastDriveDy) > 0.0001) {
                    ERAnimations.LOGGER.debug(
                            "[ER-jump] velocity eaten between ticks (wrote {}, found {}) - re-asserting",
                            lastDriveDy, v.f_82480_);
                    event.player.m_20334_(v.f_82479_, lastDriveDy, v.f_82481_);
                    event.player.f_19812_ = true;
                }
            }

            // Both run on every START tick, whether or not an arc is running. The hop suppression
            // runs first.
            suppressJumpAttackHop(event.player);
            carryJumpAttackMomentum(event.player);
            return;
        }

        // END: write the arc.
        if (arcDisabled()) {
            // Disabling the arc mid-jump drops it here; the rest of the fall is vanilla's.
            jumpTick    = -1;
            jumpAirborne = false;
            return;
        }

        // No arc running: start one from the jump key, or do nothing.
        if (jumpTick < 0 && !tryStartJumpFromKey(event.player)) return;

        // Landing ends the arc. Gated on `jumpAirborne` because the player is
        // still on the ground on the first ticks of a takeoff.
        if (jumpAirborne && event.player.m_20096_()) {
            jumpTick = -1;
            return;
        }

        // Before leaving the ground, a state that forbids jumping cancels it.
        if (!jumpAirborne) {
            LocalPlayerPatch patch = ClientEngine.getInstance().getPlayerPatch();
            // This state check is repeated every grounded tick of the delay, so a later lock still
            // cancels the jump.
            if (!jumpAllowed(patch)) {
                jumpTick = -1;
                return;
            }
        }
        driveJump(event.player);
    }

    /**
     * The first jump attack animation that is playing and not yet ended, if any.
     */
    private static Optional<AnimationPlayer> jumpAttackSwing(LocalPlayerPatch patch) {
        if (patch == null) return Optional.empty();
        Animator animator = patch.getAnimator();
        AnimationManager.AnimationAccessor<?>[] attacks = jumpAttacks();
        if (attacks == null) return Optional.empty();
        // Array order decides which swing counts when several are playing.
        for (AnimationManager.AnimationAccessor<?> accessor : attacks) {
            if (accessor == null) continue;
            Optional<AnimationPlayer> p = animator.getPlayer(accessor);
            if (p.isPresent() && !p.get().isEnd()) return p;
        }
        return Optional.empty();
    }

    /**
     * Clear upward velocity for a few ticks after a jump attack is seen,
     * except while our own arc runs or shortly after takeoff.
     */
    private static void suppressJumpAttackHop(Player player) {
        if (jumpAttackSwing(ClientEngine.getInstance().getPlayerPatch()).isPresent()) {
            // The counter is reloaded every tick the swing is seen. Suppression therefore lasts up
            // to 4 ticks after the swing is last seen.
            jumpAtkNoRise = 4;
        }
        if (jumpAtkNoRise <= 0) return;
        jumpAtkNoRise--;

        // The counter still runs down while the arc is active, so those ticks are used up.
        if (jumpTick >= 0) return;
        // A jump's own rise right after takeoff is left alone.
        if (jumpLiftoffAt != Long.MIN_VALUE
                && player.m_9236_().m_46467_() - jumpLiftoffAt < JUMP_RISE_GRACE_TICKS) return;

        Vec3 m = player.m_20184_();
        // Only upward motion is cleared; falling velocity is left as it is.
        if (m.f_82480_ > 0) {
            player.m_20334_(m.f_82479_, 0, m.f_82481_);
            player.f_19812_ = true;
        }
    }

    /**
     * Carry horizontal momentum through an airborne jump attack, tapering with
     * the swing's elapsed time and stopping at the cutoff. The speed is zeroed
     * when the swing ends or the player lands.
     */
    private static void carryJumpAttackMomentum(Player player) {
        LocalPlayerPatch patch = ClientEngine.getInstance().getPlayerPatch();
        Optional<AnimationPlayer> swing = jumpAttackSwing(patch);
        if (player.m_20096_() || swing.isEmpty()) {
            // Horizontal speed is zeroed only if this code was carrying it, so ordinary movement
            // is not stopped.
            if (jumpAtkCarrying) {
                // Stop the carried speed when the carry ends.
                Vec3 m = player.m_20184_();
                player.m_20334_(0, m.f_82480_, 0);
                player.f_19812_ = true;
            }
            jumpAtkCarrying = false;
            return;
        }
        // Shortly after our own takeoff use the launch velocity, otherwise the
        // current one.
        if (!jumpAtkCarrying) {
            Vec3 current = player.m_20184_();
            // A launch up to 30 ticks old counts, including 30 itself. Long.MIN_VALUE means no
            // launch yet, so current velocity is used.
            boolean fromRealJump = jumpLiftoffAt != Long.MIN_VALUE
                    && player.m_9236_().m_46467_() - jumpLiftoffAt <= JUMP_LAUNCH_FRESH_TICKS;
            momentumX = fromRealJump ? jumpLaunchX : current.f_82479_;
            momentumZ = fromRealJump ? jumpLaunchZ : current.f_82481_;
            jumpAtkCarrying = true;
        }
        Vec3 m = player.m_20184_();
        float t = swing.get().getElapsedTime();
        // From the cutoff on, horizontal speed is zeroed every tick until the swing ends.
        if (t >= JUMP_ATTACK_MOMENTUM_CUTOFF) {
            player.m_20334_(0, m.f_82480_, 0);
            player.f_19812_ = true;
            return;
        }
        float factor;
        // For momentum 0.3 the carried speed is 0.24 before 0.4 s, 0.18 until 0.5 s, and 0.09
        // until the 0.6 s cutoff.
        if (t < JUMP_ATTACK_MOMENTUM_STEP1_TIME) {
            factor = JUMP_ATTACK_MOMENTUM;
        } else if (t < JUMP_ATTACK_MOMENTUM_STEP2_TIME) {
            factor = JUMP_ATTACK_MOMENTUM_STEP1;
        } else {
            factor = JUMP_ATTACK_MOMENTUM_STEP2;
        }

        // Vertical velocity is kept, so gravity and the arc still apply.
        player.m_20334_(momentumX * factor, m.f_82480_, momentumZ * factor);
        player.f_19812_ = true;
    }

    /** Store the scaled, capped takeoff velocity and its game time. */
    private static void captureLaunch(Vec3 liftoff, long gameTime) {
        double x = liftoff.f_82479_ * JUMP_MOMENTUM_SCALE;
        double z = liftoff.f_82481_ * JUMP_MOMENTUM_SCALE;
        double speed = Math.sqrt(x * x + z * z);
        // Cap the kept horizontal speed.
        if (speed > JUMP_CARRY_CAP) { double k = JUMP_CARRY_CAP / speed; x *= k; z *= k; }
        jumpLaunchX = x;
        jumpLaunchZ = z;
        // Both launch paths stamp this, so the grace and fresh windows count from the latest
        // takeoff.
        jumpLiftoffAt = gameTime;
    }

}
