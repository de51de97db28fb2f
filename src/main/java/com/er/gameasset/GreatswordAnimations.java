/*
 * Registers the greatsword animation clips with Epic Fight's animation registry and gives each
 * clip its hit phases, state windows, damage multipliers, server-side timed events and client-side
 * trails. register fills the public static accessors inside one builder callback. It builds each
 * clip through small factory helpers (attack, psAttack, sneakAttack, heavyAttack, psHeavyAttack,
 * jumpHeavy) that return the animation they configure, so wrappers such as oneHand, shatter,
 * enterAtAuto2 and dashTurn can be nested around them. Ground-slam events call fireGroundShatter,
 * which fractures terrain ahead of the wielder in rows scaled by the Colossus stage. Combo-entry
 * events rewrite the player's basic-attack combo counter and arm ComboEntryTracker. Trails and the
 * guard layer are attached only when running on the client distribution.
 */
package com.er.gameasset;

import com.er.client.GreatswordTrails;
import com.er.combat.ComboEntryTracker;
import com.er.combat.Powerstance;
import com.er.weapon.ColossusCollider;
import com.er.weapon.ColossusStage;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.GuardAnimation;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.collider.MultiOBBCollider;
import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.api.utils.math.ValueModifier;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Greatsword animation set: 4-hit combo (auto1-4), dash and jump attacks,
 * sneak idle/walk + sneak attack, walk/run locomotion, jump/fall/landing,
 * heavy charged attack (HEAVY_CHARGE → HEAVY_ATTACK),
 * second-charge heavy (SECOND_CHARGE → SECOND_HEAVY_ATTACK),
 * run heavy (RUN_HEAVY), plus one-handed and Powerstance variants.
 */
public class GreatswordAnimations {
	/**
	 * Every accessor field is assigned only inside register's builder callback, so each one is
	 * null until that callback has run.
	 */
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO1;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO2;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO3;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> AUTO4;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> DASH;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> JUMP;
	/**
	 * OH_AUTO1 through OH_JUMP all pass through oneHand, so their hits carry the 0.85 damage
	 * multiplier on top of the two-handed timings.
	 */
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO1;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO2;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO3;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_AUTO4;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_DASH;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> OH_JUMP;
	/** Powerstance (dual-wield) auto1-3, hitting with both hands. */
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO1;
	/**
	 * PS_AUTO2 shares PS_AUTO1's timings. PS_AUTO3 adds a ground slam at its 0.80 contact. All
	 * three are also wrapped by oneHand, so they hit at 0.85.
	 */
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO2;
	public static AnimationManager.AnimationAccessor<BasicAttackAnimation> PS_AUTO3;
	/**
	 * One-handed idle and locomotion clips carry no hit phase, state window or event; they are
	 * plain static or movement animations.
	 */
	public static AnimationManager.AnimationAccessor<StaticAnimation> OH_HOLD;
	public static AnimationManager.AnimationAccessor<MovementAnimation> OH_WALK;
	public static AnimationManager.AnimationAccessor<MovementAnimation> OH_RUN;
	public static AnimationManager.AnimationAccessor<StaticAnimation> OH_JUMP_MOTION;
	public static AnimationManager.AnimationAccessor<StaticAnimation> OH_FALL;
	public static AnimationManager.AnimationAccessor<StaticAnimation> OH_LANDING;
	public static AnimationManager.AnimationAccessor<StaticAnimation> OH_SNEAK_IDLE;
	public static AnimationManager.AnimationAccessor<MovementAnimation> OH_SNEAK_WALK;
	/** Greatsword guard loop pose; on the client the guard layer is attached. */
	public static AnimationManager.AnimationAccessor<StaticAnimation> GUARD;
	/** Guard hit flinch. */
	public static AnimationManager.AnimationAccessor<GuardAnimation> GUARD_HIT;
	/**
	 * Two-handed hold, walk and run are built exactly like their OH_ counterparts; only the clip
	 * path differs.
	 */
	public static AnimationManager.AnimationAccessor<StaticAnimation> HOLD;
	public static AnimationManager.AnimationAccessor<MovementAnimation> WALK;
	public static AnimationManager.AnimationAccessor<MovementAnimation> RUN;
	public static AnimationManager.AnimationAccessor<StaticAnimation> JUMP_LIVING;
	public static AnimationManager.AnimationAccessor<StaticAnimation> GREATSWORD_JUMP;
	public static AnimationManager.AnimationAccessor<StaticAnimation> GREATSWORD_FALL;
	public static AnimationManager.AnimationAccessor<StaticAnimation> GREATSWORD_LANDING;
	public static AnimationManager.AnimationAccessor<StaticAnimation> SNEAK_IDLE;
	public static AnimationManager.AnimationAccessor<MovementAnimation> SNEAK_WALK;
	public static AnimationManager.AnimationAccessor<StaticAnimation> GREATSWORD_SNEAK_IDLE;
	public static AnimationManager.AnimationAccessor<MovementAnimation> GREATSWORD_SNEAK_WALK;
	/**
	 * Two-handed crouch slam from sneakAttack; unlike OH_SNEAK_ATTACK, no ground-slam event is
	 * added to it.
	 */
	public static AnimationManager.AnimationAccessor<AttackAnimation> SNEAK_ATTACK;
	/** One-handed crouch slam, cracking the ground at contact. */
	public static AnimationManager.AnimationAccessor<AttackAnimation> OH_SNEAK_ATTACK;
	/**
	 * Both hand tools hit, and two slams fire at the 0.60 contact: one straight ahead, and one a
	 * block to the side and level with the wielder.
	 */
	public static AnimationManager.AnimationAccessor<AttackAnimation> PS_SNEAK_ATTACK;
	/** Horizontal heavy charge loop: movement locked, turning locked from
	 *  {@link #CHARGED_AIM} on. */
	public static AnimationManager.AnimationAccessor<StaticAnimation> HEAVY_CHARGE;
	/**
	 * Released after HEAVY_CHARGE: no constant multiplier (-1 is passed), combo entry by stance at
	 * the 0.30 contact, and turning locked from 0.05.
	 */
	public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> HEAVY_ATTACK;
	/** Second charge loop. */
	public static AnimationManager.AnimationAccessor<StaticAnimation> SECOND_CHARGE;
	/**
	 * Same timings and combo entry as HEAVY_ATTACK; only the clip differs.
	 */
	public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> SECOND_HEAVY_ATTACK;
	/** One-handed charge loop. */
	public static AnimationManager.AnimationAccessor<StaticAnimation> OH_HEAVY_CHARGE;
	/**
	 * Adds a plain ground slam at the 0.30 contact and holds slightly longer than HEAVY_ATTACK
	 * (recovery 0.95, chain 0.70).
	 */
	public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> OH_HEAVY_ATTACK;
	/** One-handed second charge loop. */
	public static AnimationManager.AnimationAccessor<StaticAnimation> OH_SECOND_CHARGE;
	/**
	 * Like PS_RUN_HEAVY, this enters the combo with ENTER_AT_AUTO1, which resets the counter to 0
	 * and arms no hold window. The other charged heavies use ENTER_COMBO_BY_STANCE.
	 */
	public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> OH_SECOND_HEAVY_ATTACK;
	/** Sprinting heavy slam: dash turn lock and the fixed {@link #NO_CHARGE_MULT} multiplier. */
	public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> RUN_HEAVY;
	/** Airborne heavy slam. */
	public static AnimationManager.AnimationAccessor<AttackAnimation> AIR_HEAVY;
	/**
	 * Built like RUN_HEAVY, with the same timings, stance combo entry, 1.2 multiplier and
	 * overlapping turn locks.
	 */
	public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> OH_RUN_HEAVY;
	/**
	 * Built by jumpHeavy with the same arguments as AIR_HEAVY.
	 */
	public static AnimationManager.AnimationAccessor<AttackAnimation> OH_AIR_HEAVY;
	/**
	 * Both hand tools hit, and the clip ends at 1.45 instead of AIR_HEAVY's 1.30.
	 */
	public static AnimationManager.AnimationAccessor<AttackAnimation> PS_AIR_HEAVY;
	/**
	 * Carries the 1.2 multiplier through psHeavyAttack. Unlike RUN_HEAVY it has no aimThenCommit
	 * lock from 0.05, only dashTurn's lock from 0.25.
	 */
	public static AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> PS_RUN_HEAVY;

	/** Blade collider of the regular attacks: three OBBs along the blade. */
	public static final Collider COLLIDER = new MultiOBBCollider(3, 0.1, 0.2, 1.15, 0.0, 0.0, -1.0);

	/** Collider of the heavy attacks. */
	public static final Collider HEAVY_COLLIDER = new ColossusCollider(0.10, 0.20, 1.15, 0.0, 0.0, -1.0);

	/** Fixed damage multiplier of heavy attacks without a charge phase. */
	static final float NO_CHARGE_MULT = 1.2f;

	/** Ground-slam placement: distance ahead, plate radius and sound volume. */
	private static final double SHATTER_OFFSET = 2.0;
	/**
	 * Radius given to every row of the stage-scaled slam; the four-argument overload takes its own
	 * radius instead.
	 */
	private static final double SHATTER_RADIUS_HEAVY = 1.2;
	/**
	 * Default impact volume; the stage-scaled loop plays it on the first row only, so several rows
	 * still sound as one slam.
	 */
	private static final float SHATTER_VOLUME = 0.12f;

	/** Slam in front of the wielder along the horizontal look direction;
	 *  {@code rightBlocks} shifts the spot sideways. */
	private static void fireGroundShatter(LivingEntity entity, double rightBlocks) {
		// Passes a zero forward shift, so the first row lands SHATTER_OFFSET (2.0) blocks ahead.
		fireGroundShatter(entity, rightBlocks, 0.0);
	}

	/** Stage-scaled impact: the number of plate rows grows with the
	 *  wielder's Colossus stage, each row one block further forward.
	 *  {@code forwardBlocks} pushes the first row further out. */
	private static void fireGroundShatter(LivingEntity entity, double rightBlocks, double forwardBlocks) {
		// growth comes from the wielder's Colossus stage; its scale is defined by
		// ColossusCollider.
		double growth = ColossusCollider.growth(ColossusStage.of(entity));
		// Worked numbers: growth 1.0 gives 1 + round(0) = 1 row, 1.5 gives 1 + round(1.0) = 2, and
		// 2.0 gives 3. Exactly 0.75 gives round(-0.5) = 0, so still one row. Anything lower makes
		// the count zero or negative, and the loop then fires nothing.
		int plates = 1 + (int) Math.round(2.0 * (growth - 1.0));
		// Row i is pushed forwardBlocks + i blocks beyond SHATTER_OFFSET. For example, the
		// RIGHT_BACK slam (forward -1) puts rows at 1, 2, 3 blocks ahead.
		for (int i = 0; i < plates; i++) {
			// Only the first plate plays the slam sound.
			fireGroundShatter(entity, rightBlocks, forwardBlocks + i, SHATTER_RADIUS_HEAVY,
					i == 0 ? SHATTER_VOLUME : 0.0F);
		}
	}

	/** Single plate at radius {@code radius} with the default volume. */
	static void fireGroundShatter(LivingEntity entity, double rightBlocks, double forwardBlocks,
			double radius) {
		// Always plays the sound, since SHATTER_VOLUME is above zero.
		fireGroundShatter(entity, rightBlocks, forwardBlocks, radius, SHATTER_VOLUME);
	}

	/**
	 * Computes one fracture centre from the wielder's position and facing, fractures the ground
	 * there through LevelUtil, then plays the impact sound unless volume is zero or less.
	 */
	static void fireGroundShatter(LivingEntity entity, double rightBlocks, double forwardBlocks,
			double radius, float volume) {
		// Only the first and third components of this vector are kept below, so the slam spot
		// follows the horizontal direction whatever the vertical component is.
		Vec3 look = entity.m_20154_();
		Vec3 fwd = new Vec3(look.f_82479_, 0.0, look.f_82481_);
		// Under the 1.0E-4 threshold fwd is kept as flattened instead of passing through m_82541_;
		// if its components are tiny, the forward and sideways offsets below shrink toward
		// nothing.
		if (fwd.m_82556_() > 1.0E-4) fwd = fwd.m_82541_();
		// Distance ahead is 2.0 plus forwardBlocks: 2.0 for the plain and RIGHT slams, 1.0 for the
		// first RIGHT_BACK row, and 0.0 for RIGHT1_BACK2.
		double fwdOffset = SHATTER_OFFSET + forwardBlocks;
		// The sideways direction is (-f_82481_, f_82479_), fwd turned a quarter turn in the
		// horizontal plane. Math.round snaps both horizontal coordinates to whole numbers.
		// Example: fwd (1, 0, 0), fwdOffset 2, rightBlocks 1 gives x = round(x0 + 2), z = round(z0
		// + 1).
		Vec3 pos = new Vec3(
				Math.round(entity.m_20185_() + fwd.f_82479_ * fwdOffset + (-fwd.f_82481_) * rightBlocks),
				entity.m_20186_() - 0.5,
				Math.round(entity.m_20189_() + fwd.f_82481_ * fwdOffset + fwd.f_82479_ * rightBlocks));
		// Every slam event in this file that reaches here is registered with Side.SERVER, so the
		// fracture and sound are driven from the server.
		LevelUtil.circleSlamFracture(entity, entity.m_9236_(), pos, radius, true, true, false);
		// Impact sound at the fracture point; skipped at zero volume.
		if (volume > 0.0F) entity.m_9236_().m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
				EpicFightSounds.SLAM_LIGHT.get(), SoundSource.BLOCKS, volume, 1.0F);
	}

	/**
	 * Plain slam straight ahead with no sideways shift; the default of shatter and the event of
	 * AUTO1, AUTO3 and the air heavies.
	 */
	private static final AnimationEvent.E0 GROUND_SHATTER_2X2
			= (entitypatch, animation, params) ->
			fireGroundShatter(entitypatch.getOriginal(), 0.0);

	/**
	 * One block sideways; used by AUTO4 and OH_AUTO4 at their contact.
	 */
	private static final AnimationEvent.E0 GROUND_SHATTER_2X2_RIGHT
			= (entitypatch, animation, params) ->
			fireGroundShatter(entitypatch.getOriginal(), 1.0);

	/**
	 * Two blocks sideways and one back, so rows start one block ahead; used by PS_AUTO3.
	 */
	private static final AnimationEvent.E0 GROUND_SHATTER_2X2_RIGHT_BACK
			= (entitypatch, animation, params) ->
			fireGroundShatter(entitypatch.getOriginal(), 2.0, -1.0);

	/**
	 * One block sideways and two back, so the first row sits level with the wielder; paired with a
	 * plain slam in PS_SNEAK_ATTACK.
	 */
	private static final AnimationEvent.E0 GROUND_SHATTER_2X2_RIGHT1_BACK2
			= (entitypatch, animation, params) ->
			fireGroundShatter(entitypatch.getOriginal(), 1.0, -2.0);

	/** Combo entry: set the basic-attack counter to 1 (auto2). Players only. */
	static final AnimationEvent.E0 ENTER_AT_AUTO2 = (entitypatch, animation, params) -> {
		// Patches that are not players fall through untouched, so mobs playing these clips get no
		// combo change.
		if (entitypatch instanceof PlayerPatch<?> playerpatch) {
			SkillContainer basicAttack = playerpatch.getSkill(SkillSlots.BASIC_ATTACK);
			// A player without a BASIC_ATTACK skill keeps no counter to set, but the hold window
			// below is still armed.
			if (basicAttack != null) {
				// Counter 1 selects auto2 for the next basic attack, as the class comments number
				// the combo from 0.
				basicAttack.getDataManager().setData(SkillDataKeys.COMBO_COUNTER.get(), 1);
			}
			// Arm the combo-entry hold window.
			holdComboEntry(playerpatch);
		}
	};

	/** Arms the combo-entry hold for this player at the current game time. */
	static void holdComboEntry(PlayerPatch<?> playerpatch) {
		// Callers in this file reach here only after a PlayerPatch check, and the cast names the
		// Player type that the wildcard hides.
		var player = (Player) playerpatch.getOriginal();
		// The tracker is keyed by the m_20148_ value and stamped with the m_46467_ value; the
		// length and effect of the window are decided in ComboEntryTracker.
		ComboEntryTracker.arm(player.m_20148_(), player.m_9236_().m_46467_());
	}

	/** Combo entry: counter 0 (auto1). */
	static final AnimationEvent.E0 ENTER_AT_AUTO1 = (entitypatch, animation, params) -> {
		// Unlike ENTER_AT_AUTO2, this arms no hold window: only the counter is reset, to 0.
		if (entitypatch instanceof PlayerPatch<?> playerpatch) {
			SkillContainer basicAttack = playerpatch.getSkill(SkillSlots.BASIC_ATTACK);
			if (basicAttack != null) {
				basicAttack.getDataManager().setData(SkillDataKeys.COMBO_COUNTER.get(), 0);
			}
		}
	};

	/** Combo entry by weapon form: in stance (Powerstance) auto1, otherwise
	 *  auto2. */
	static final AnimationEvent.E0 ENTER_COMBO_BY_STANCE = (entitypatch, animation, params) -> {
		// Same guards as ENTER_AT_AUTO2: non-players are skipped, and a missing skill slot skips
		// only the counter.
		if (entitypatch instanceof PlayerPatch<?> playerpatch) {
			SkillContainer basicAttack = playerpatch.getSkill(SkillSlots.BASIC_ATTACK);
			if (basicAttack != null) {
				// Example: a dual-wielding player at contact gets 0 (auto1), any other player gets
				// 1 (auto2); either way the hold window is armed next.
				basicAttack.getDataManager().setData(SkillDataKeys.COMBO_COUNTER.get(),
						isPowerstanceStance(playerpatch) ? 0 : 1);
			}
			// Arm the combo-entry hold window.
			holdComboEntry(playerpatch);
		}
	};

	/** Whether the wielder is dual-wielding (Powerstance). */
	private static boolean isPowerstanceStance(PlayerPatch<?> playerpatch) {
		// Stance detection is entirely Powerstance.isDualWielding, so the stance-based combo entry
		// changes with it.
		return Powerstance.isDualWielding(playerpatch);
	}

	/** Maximum offset of the trail start after the pre-delay. */
	static final float TRAIL_DELAY = 0.03F;

	/** Turn antic time at the start of jump attacks. */
	static final float JUMP_TURN_ANTIC = 0.15F;
	/** Start of the turn lock on dash attacks. */
	private static final float DASH_TURN_ANTIC = 0.25F;

	/** Time from which the charge animations lock turning. */
	static final float CHARGED_AIM = 0.05F;

	/**
	 * Called with the registry event; builds every greatsword accessor, then lets the other weapon
	 * sets register into the same builder.
	 */
	public static void register(AnimationManager.AnimationRegistryEvent event) {
		event.newBuilder("er_animations", builder -> {
			// Supplies the toolR and toolL joints for hit phases; the constructors still take
			// Armatures.BIPED directly.
			HumanoidArmature armature = Armatures.BIPED.get();

			// AUTO1 slams at its 0.40 contact. Its trail runs from max(0, 0.20 - 0.1) = 0.10 to
			// 0.40, and basic attacks and skills stay blocked until chain 0.70.
			AUTO1 = builder.nextAccessor("biped/greatsword/biped_greatsword_auto1",
				accessor -> attack(accessor, armature, 0.15F, 0.15F, 0.20F, 0.40F, 1.10F, 1.30F, 0.70F, true));
			// AUTO2 uses the eleven-argument form: -1 means no slam, and 0.30 is an explicit trail
			// start instead of the derived 0.20.
			AUTO2 = builder.nextAccessor("biped/greatsword/biped_greatsword_auto2",
				accessor -> attack(accessor, armature, 0.15F, 0.15F, 0.30F, 0.50F, 1.10F, 1.45F, 0.85F, -1F, 0.30F));
			// AUTO3 slams at its 0.50 contact, with the trail from 0.20 to 0.50.
			AUTO3 = builder.nextAccessor("biped/greatsword/biped_greatsword_auto3",
				accessor -> attack(accessor, armature, 0.15F, 0.15F, 0.30F, 0.50F, 1.10F, 1.45F, 0.85F, true));
			// attack adds no slam here (false); shatter then adds the sideways RIGHT slam at the
			// 0.50 contact. Chain 1.15 blocks further input longer than the other autos.
			AUTO4 = builder.nextAccessor("biped/greatsword/biped_greatsword_auto4",
				accessor -> shatter(attack(accessor, armature, 0.15F, 0.15F, 0.30F, 0.50F, 1.15F, 1.45F, 1.15F, false), 0.50F, GROUND_SHATTER_2X2_RIGHT));
			// DASH stacks three layers on one animation: attack's slam at 0.60, enterAtAuto2's
			// combo entry at 0.60, and dashTurn's lock from 0.25 to 1.45 beside attack's own lock
			// from 0.15 to 1.45.
			DASH = builder.nextAccessor("biped/greatsword/biped_greatsword_dash_attack",
				accessor -> dashTurn(
						enterAtAuto2(attack(accessor, armature, 0.15F, 0.15F, 0.40F, 0.60F, 1.10F, 1.45F, 0.85F, true), 0.60F),
						1.45F));
			// JUMP has no slam and no dash lock; the auto2 combo entry fires at its 0.50 contact.
			JUMP = builder.nextAccessor("biped/greatsword/greatsword_jump_auto",
				accessor -> enterAtAuto2(attack(accessor, armature, 0.15F, 0.15F, 0.30F, 0.50F, 1.10F, 1.30F, 0.85F, false), 0.50F));
			HOLD = builder.nextAccessor("biped/greatsword/greatsword_hold",
				accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
			WALK = builder.nextAccessor("biped/greatsword/greatsword_walk",
				accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
			RUN = builder.nextAccessor("biped/greatsword/greatsword_run",
				accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));

			// OH_AUTO1 to OH_AUTO3 share identical timings: contact 0.45, chain 0.75, no slam.
			OH_AUTO1 = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_auto1",
				accessor -> oneHand(attack(accessor, armature, 0.15F, 0.15F, 0.25F, 0.45F, 0.90F, 1.40F, 0.75F, false)));
			OH_AUTO2 = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_auto2",
				accessor -> oneHand(attack(accessor, armature, 0.15F, 0.15F, 0.25F, 0.45F, 0.90F, 1.40F, 0.75F, false)));
			OH_AUTO3 = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_auto3",
				accessor -> oneHand(attack(accessor, armature, 0.15F, 0.15F, 0.25F, 0.45F, 0.90F, 1.40F, 0.75F, false)));
			// oneHand is applied last; it only adds a property, so the slam event from shatter is
			// unaffected by the wrapping order.
			OH_AUTO4 = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_auto4",
				accessor -> oneHand(shatter(attack(accessor, armature, 0.15F, 0.15F, 0.35F, 0.55F, 1.15F, 1.40F, 1.15F, false), 0.55F, GROUND_SHATTER_2X2_RIGHT)));
			// Same timings and layers as DASH, plus oneHand's 0.85.
			OH_DASH = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_dash_attack",
				accessor -> dashTurn(
						oneHand(enterAtAuto2(attack(accessor, armature, 0.15F, 0.15F, 0.40F, 0.60F, 1.10F, 1.45F, 0.85F, true), 0.60F)),
						1.45F));
			// Same as JUMP, plus oneHand's 0.85.
			OH_JUMP = builder.nextAccessor("biped/greatsword/greatsword_onehanded_jump_auto",
				accessor -> oneHand(enterAtAuto2(attack(accessor, armature, 0.15F, 0.15F, 0.30F, 0.50F, 1.10F, 1.30F, 0.85F, false), 0.50F)));

			// Powerstance: the hit phase carries both hand tools.
			PS_AUTO1 = builder.nextAccessor("biped/greatsword/biped_greatsword_powerstance_auto1",
				accessor -> oneHand(psAttack(accessor, armature, 0.15F, 0.15F, 0.40F, 0.60F, 1.10F, 1.40F, 0.85F)));
			// PS_AUTO1 and PS_AUTO2 use contact 0.60 and chain 0.85. The dual trail starts at
			// trailStart(0.40, 0.60) = min(0.43, 0.55) = 0.43.
			PS_AUTO2 = builder.nextAccessor("biped/greatsword/biped_greatsword_powerstance_auto2",
				accessor -> oneHand(psAttack(accessor, armature, 0.15F, 0.15F, 0.40F, 0.60F, 1.10F, 1.40F, 0.85F)));
			// Later contact 0.80 and chain 1.15; the RIGHT_BACK slam fires at that contact.
			PS_AUTO3 = builder.nextAccessor("biped/greatsword/biped_greatsword_powerstance_auto3",
				// Ground slam at contact, shifted right and back.
				accessor -> oneHand(shatter(psAttack(accessor, armature, 0.15F, 0.15F, 0.60F, 0.80F, 1.15F, 1.45F, 1.15F), 0.80F, GROUND_SHATTER_2X2_RIGHT_BACK)));

			OH_HOLD = builder.nextAccessor("biped/greatsword/greatsword_hold_onehanded",
				accessor -> new StaticAnimation(true, accessor, Armatures.BIPED));
			OH_WALK = builder.nextAccessor("biped/greatsword/greatsword_onehanded_walk",
				accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
			OH_RUN = builder.nextAccessor("biped/greatsword/greatsword_onehanded_run",
				accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
			// Jump, fall and landing use the 0.1 form; of the three, only the fall clip passes
			// true.
			OH_JUMP_MOTION = builder.nextAccessor("biped/greatsword/greatsword_onehanded_jump",
				accessor -> new StaticAnimation(0.1F, false, accessor, Armatures.BIPED));
			OH_FALL = builder.nextAccessor("biped/greatsword/greatsword_onehanded_fall",
				accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
			OH_LANDING = builder.nextAccessor("biped/greatsword/greatsword_onehanded_landing",
				accessor -> new StaticAnimation(0.1F, false, accessor, Armatures.BIPED));
			OH_SNEAK_IDLE = builder.nextAccessor("biped/greatsword/greatsword_onehanded_sneak_idle",
				accessor -> new StaticAnimation(0.15F, true, accessor, Armatures.BIPED));
			OH_SNEAK_WALK = builder.nextAccessor("biped/greatsword/greatsword_onehanded_sneak",
				accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
			// Guard pose with the client-side guard layer attached.
			GUARD = builder.nextAccessor("biped/greatsword/biped_greatsword_guard",
				accessor -> guardPose(accessor));
			// The guard flinch gets only the 0.15 value and the armature; no hit phase, state
			// window or event is added here.
			GUARD_HIT = builder.nextAccessor("biped/greatsword/biped_greatsword_guard_hit",
				accessor -> new GuardAnimation(0.15F, accessor, Armatures.BIPED));
			JUMP_LIVING = builder.nextAccessor("biped/greatsword/jump",
				accessor -> new StaticAnimation(0.1F, false, accessor, Armatures.BIPED));
			GREATSWORD_JUMP = builder.nextAccessor("biped/greatsword/greatsword_jump",
				accessor -> new StaticAnimation(0.1F, false, accessor, Armatures.BIPED));
			GREATSWORD_FALL = builder.nextAccessor("biped/greatsword/greatsword_fall",
				accessor -> new StaticAnimation(0.1F, true, accessor, Armatures.BIPED));
			GREATSWORD_LANDING = builder.nextAccessor("biped/greatsword/greatsword_landing",
				accessor -> new StaticAnimation(0.1F, false, accessor, Armatures.BIPED));
			SNEAK_IDLE = builder.nextAccessor("biped/greatsword/sneak_idle",
				accessor -> new StaticAnimation(0.15F, true, accessor, Armatures.BIPED));
			SNEAK_WALK = builder.nextAccessor("biped/greatsword/sneak",
				accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
			GREATSWORD_SNEAK_IDLE = builder.nextAccessor("biped/greatsword/greatsword_sneak_idle",
				accessor -> new StaticAnimation(0.15F, true, accessor, Armatures.BIPED));
			GREATSWORD_SNEAK_WALK = builder.nextAccessor("biped/greatsword/greatsword_sneak",
				accessor -> new MovementAnimation(true, accessor, Armatures.BIPED));
			// SNEAK_ATTACK: contact 0.55, chain 0.85, combo entry by stance at contact, no slam
			// and no turn lock.
			SNEAK_ATTACK = builder.nextAccessor("biped/greatsword/biped_greatsword_sneak_attack",
				accessor -> sneakAttack(accessor, armature, 0.15F, 0.15F, 0.35F, 0.55F, 1.10F, 1.30F, 0.85F));
			// The 0.85 here comes from sneakAttack, not oneHand, which accepts only
			// BasicAttackAnimation.
			OH_SNEAK_ATTACK = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_sneak_attack",
				// Cracks the ground at contact.
				accessor -> shatter(sneakAttack(accessor, armature, 0.15F, 0.15F, 0.15F, 0.35F, 1.10F, 1.30F, 0.75F), 0.35F));
			// Powerstance crouch slam: both hands hit, two ground slams at contact.
			PS_SNEAK_ATTACK = builder.nextAccessor("biped/greatsword/greatsword_powerstance_sneak_attack",
				accessor -> shatter(shatter(psSneakAttack(accessor, armature, 0.15F, 0.15F, 0.40F, 0.60F, 1.25F, 1.45F, 1.05F), 0.60F), 0.60F, GROUND_SHATTER_2X2_RIGHT1_BACK2));

			// The four state windows cover 0 to 0.85: they lock movement, stop living-motion
			// updates, mark inaction and block basic attacks. aimThenCommit then locks turning
			// from 0.05.
			HEAVY_CHARGE = builder.nextAccessor("biped/greatsword/biped_greatsword_skill_horizontal_charge",
				accessor -> {
					StaticAnimation anim = new StaticAnimation(0.15F, true, accessor, Armatures.BIPED);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.INACTION, true);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
					// SECOND_CHARGE, OH_HEAVY_CHARGE and OH_SECOND_CHARGE repeat these four
					// windows and the turn lock verbatim, so a timing change must be copied to all
					// four.
					return aimThenCommit(anim);
				});
			// HEAVY_ATTACK: antic 0, contact 0.30, chain 0.65. The trail runs from
			// trailStart(0.10, 0.30) = min(0.13, 0.25) = 0.13 to 0.30.
			HEAVY_ATTACK = builder.nextAccessor("biped/greatsword/biped_greatsword_skill_heavy_horizontal_attack",
				accessor -> heavyAttack(accessor, armature, 0, 0.10F, 0.30F, 0.90F, 1.05F, 0.65F));

			// Identical to HEAVY_CHARGE apart from the clip path.
			SECOND_CHARGE = builder.nextAccessor("biped/greatsword/biped_greatsword_skill_horizontal_second_charge",
				accessor -> {
					StaticAnimation anim = new StaticAnimation(0.15F, true, accessor, Armatures.BIPED);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.INACTION, true);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
					return aimThenCommit(anim);
				});
			SECOND_HEAVY_ATTACK = builder.nextAccessor("biped/greatsword/biped_greatsword_skill_second_heavy_horizontal_attack",
				accessor -> heavyAttack(accessor, armature, 0, 0.10F, 0.30F, 0.90F, 1.05F, 0.65F));

			OH_HEAVY_CHARGE = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_skill_horizontal_charge",
				accessor -> {
					StaticAnimation anim = new StaticAnimation(0.15F, true, accessor, Armatures.BIPED);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.INACTION, true);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
					return aimThenCommit(anim);
				});
			OH_HEAVY_ATTACK =  builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_skill_heavy_horizontal_attack",
				accessor -> shatter(heavyAttack(accessor, armature, 0, 0.10F, 0.30F, 0.95F, 1.05F, 0.70F), 0.30F));

			OH_SECOND_CHARGE = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_skill_horizontal_second_charge",
				accessor -> {
					StaticAnimation anim = new StaticAnimation(0.15F, true, accessor, Armatures.BIPED);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.MOVEMENT_LOCKED, true);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.UPDATE_LIVING_MOTION, false);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.INACTION, true);
					anim.newTimePair(0.0F, 0.85F).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
					return aimThenCommit(anim);
				});
			// Passing ENTER_AT_AUTO1 selects the nine-argument overload, which then supplies -1
			// for the multiplier.
			OH_SECOND_HEAVY_ATTACK = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_skill_second_heavy_horizontal_attack",
				accessor -> heavyAttack(accessor, armature, 0, 0.10F, 0.30F, 0.90F, 1.05F, 0.65F, ENTER_AT_AUTO1));

			// RUN_HEAVY: antic 0.01, contact 0.55, chain 1.00. Two turn locks overlap:
			// aimThenCommit's from 0.05 and dashTurn's from 0.25 to 1.45.
			RUN_HEAVY = builder.nextAccessor("biped/greatsword/biped_greatsword_dash_heavy_attack",
				accessor -> dashTurn(
						heavyAttack(accessor, armature, 0.01F, 0.35F, 0.55F, 1.10F, 1.45F, 1.00F, ENTER_COMBO_BY_STANCE, NO_CHARGE_MULT),
						1.45F));

			// AIR_HEAVY's 0.50 contact carries both the plain slam and the auto2 combo entry;
			// chain is 1.00.
			AIR_HEAVY = builder.nextAccessor("biped/greatsword/greatsword_jump_heavy",
					accessor -> jumpHeavy(accessor, armature, 0.30F, 0.50F, 1.15F, 1.30F, 1.00F));
			OH_RUN_HEAVY = builder.nextAccessor("biped/greatsword/biped_greatsword_onehanded_dash_heavy",
					accessor -> dashTurn(
							heavyAttack(accessor, armature, 0.01F, 0.35F, 0.55F, 1.10F, 1.45F, 1.00F, ENTER_COMBO_BY_STANCE, NO_CHARGE_MULT),
							1.45F));
			OH_AIR_HEAVY = builder.nextAccessor("biped/greatsword/greatsword_onehanded_jump_heavy",
					accessor -> jumpHeavy(accessor, armature, 0.30F, 0.50F, 1.15F, 1.30F, 1.00F));
			PS_AIR_HEAVY = builder.nextAccessor("biped/greatsword/greatsword_powerstance_jump_heavy",
					accessor -> psJumpHeavy(accessor, armature, 0.30F, 0.50F, 1.15F, 1.45F, 1.00F));
			// Ground slam while running: dash turn lock, then the slam as in
			// the charged attacks.
			PS_RUN_HEAVY = builder.nextAccessor("biped/greatsword/biped_greatsword_powerstance_dash_heavy",
					accessor -> dashTurn(
							psHeavyAttack(accessor, armature, 0.01F, 0.40F, 0.60F, 1.25F, 1.45F, 1.05F),
							1.45F));

			// The other weapon sets register into the same builder only after every greatsword
			// accessor above is assigned, so any of them that reads these fields sees them set.
			KatanaAnimations.build(builder);
			SwordAnimations.build(builder);
			ThrustAnimations.build(builder);
			WeaponArtAnimations.build(builder);
			LeftHandAnimations.build(builder, armature);
		});
	}

	/**
	 * Airborne heavy slam on the right-hand tool: ground shatter and combo
	 * entry at auto2 on contact.
	 */
	private static AttackAnimation jumpHeavy(AnimationManager.AnimationAccessor<AttackAnimation> self,
			HumanoidArmature armature, float preDelay, float contact, float recovery, float end, float chain) {
		// The antic is set at 0.15 here, unlike heavyAttack, which takes it as an argument.
		AttackAnimation anim = new AttackAnimation(0.15F, self, Armatures.BIPED,
				new AttackAnimation.Phase(0F, 0.15F, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
						armature.toolR, HEAVY_COLLIDER));
		// Basic attacks and skills stay disallowed from 0 until chain.
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
		anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
		// The 1.2 multiplier is set as a phase property here, while the charged heavies hand
		// theirs to ChargedHeavyAttackAnimation.
		anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(NO_CHARGE_MULT));
		// The slam and the combo entry share the contact time, and both run on the server side
		// only.
		anim.addEvents(AnimationEvent.InTimeEvent.create(contact, GROUND_SHATTER_2X2, AnimationEvent.Side.SERVER));
		anim.addEvents(AnimationEvent.InTimeEvent.create(contact, ENTER_AT_AUTO2, AnimationEvent.Side.SERVER));
		// For AIR_HEAVY: trailStart(0.30, 0.50) = min(0.33, 0.45) = 0.33, so the trail runs from
		// 0.33 to 0.50.
		addTrail(anim, preDelay, contact);
		return anim;
	}

	/** Powerstance airborne heavy slam: hits on both hands, otherwise like
	 *  {@link #jumpHeavy}. */
	private static AttackAnimation psJumpHeavy(AnimationManager.AnimationAccessor<AttackAnimation> self,
			HumanoidArmature armature, float preDelay, float contact, float recovery, float end, float chain) {
		// Two JointColliderPairs put HEAVY_COLLIDER on toolR and toolL within one phase, while the
		// phase still names MAIN_HAND as its hand.
		AttackAnimation anim = new AttackAnimation(0.15F, self, Armatures.BIPED,
				new AttackAnimation.Phase(0F, 0.15F, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
						AttackAnimation.JointColliderPair.of(armature.toolR, HEAVY_COLLIDER),
						AttackAnimation.JointColliderPair.of(armature.toolL, HEAVY_COLLIDER)));
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
		anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
		anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(NO_CHARGE_MULT));
		anim.addEvents(AnimationEvent.InTimeEvent.create(contact, GROUND_SHATTER_2X2, AnimationEvent.Side.SERVER));
		anim.addEvents(AnimationEvent.InTimeEvent.create(contact, ENTER_AT_AUTO2, AnimationEvent.Side.SERVER));
		// addDualTrail uses the same start rule as addTrail; for PS_AIR_HEAVY the trail runs from
		// 0.33 to 0.50.
		addDualTrail(anim, preDelay, contact);
		return anim;
	}

	/** Heavy charged attack entering the combo by weapon form at contact. */
	private static ChargedHeavyAttackAnimation heavyAttack(AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> self,
			HumanoidArmature armature, float antic, float preDelay, float contact, float recovery, float end, float chain) {
		// Default overload with combo entry by stance; used by HEAVY_ATTACK, SECOND_HEAVY_ATTACK
		// and OH_HEAVY_ATTACK.
		return heavyAttack(self, armature, antic, preDelay, contact, recovery, end, chain, ENTER_COMBO_BY_STANCE);
	}

	private static ChargedHeavyAttackAnimation heavyAttack(AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> self,
			HumanoidArmature armature, float antic, float preDelay, float contact, float recovery, float end, float chain,
			AnimationEvent.E0 comboEnter) {
		// Only OH_SECOND_HEAVY_ATTACK calls this overload directly.
		return heavyAttack(self, armature, antic, preDelay, contact, recovery, end, chain, comboEnter, -1F);
	}

	/** Full form: {@code fixedMultiplier} is handed to the animation,
	 *  -1 when there is none. */
	private static ChargedHeavyAttackAnimation heavyAttack(AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> self,
			HumanoidArmature armature, float antic, float preDelay, float contact, float recovery, float end, float chain,
			AnimationEvent.E0 comboEnter, float fixedMultiplier) {
		// antic fills the Phase's second slot, which the light attacks fill with 0.15; the charged
		// heavies pass 0 and the run heavies 0.01.
		ChargedHeavyAttackAnimation anim = new ChargedHeavyAttackAnimation(0.15F, self, fixedMultiplier, Armatures.BIPED,
				new AttackAnimation.Phase(0F, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
						armature.toolR, HEAVY_COLLIDER));
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
		// Every charged heavy built here locks turning from 0.05, including the run heavies that
		// also get dashTurn.
		aimThenCommit(anim);
		anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
		// The caller's combo-entry event fires at contact, on the server side only.
		anim.addEvents(AnimationEvent.InTimeEvent.create(contact, comboEnter, AnimationEvent.Side.SERVER));
		addTrail(anim, preDelay, contact);
		return anim;
	}

	/** Powerstance charged heavy: hits on both hands, fixed multiplier,
	 *  combo entry at auto1. */
	private static ChargedHeavyAttackAnimation psHeavyAttack(AnimationManager.AnimationAccessor<ChargedHeavyAttackAnimation> self,
			HumanoidArmature armature, float antic, float preDelay, float contact, float recovery, float end, float chain) {
		// NO_CHARGE_MULT is hard-wired here. Unlike heavyAttack, no aimThenCommit is applied, so
		// turning stays free until a caller such as dashTurn adds a lock.
		ChargedHeavyAttackAnimation anim = new ChargedHeavyAttackAnimation(0.15F, self, NO_CHARGE_MULT, Armatures.BIPED,
				new AttackAnimation.Phase(0F, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
						AttackAnimation.JointColliderPair.of(armature.toolR, HEAVY_COLLIDER),
						AttackAnimation.JointColliderPair.of(armature.toolL, HEAVY_COLLIDER)));
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
		anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
		anim.addEvents(AnimationEvent.InTimeEvent.create(contact, ENTER_AT_AUTO1, AnimationEvent.Side.SERVER));
		addDualTrail(anim, preDelay, contact);
		return anim;
	}

	/** Locks turning from {@link #DASH_TURN_ANTIC} until {@code end}. */
	private static <A extends StaticAnimation> A dashTurn(A anim, float end) {
		// Example: DASH gets TURNING_LOCKED from 0.25 to 1.45; on animations from attack this
		// overlaps attack's own lock that starts at the antic.
		anim.newTimePair(DASH_TURN_ANTIC, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
		return anim;
	}

	/** Trail start: at most {@link #TRAIL_DELAY} after the pre-delay, earlier
	 *  when contact is close, never before the pre-delay. */
	static float trailStart(float preDelay, float contact) {
		// Worked numbers: preDelay 0.10, contact 0.30 gives min(0.13, max(0.10, 0.25)) = 0.13.
		// preDelay 0.30, contact 0.32 gives min(0.33, max(0.30, 0.27)) = 0.30, the pre-delay
		// itself.
		return Math.min(preDelay + TRAIL_DELAY, Math.max(preDelay, contact - 0.05F));
	}

	/** Registers the swing trail (client only). */
	private static void addTrail(StaticAnimation anim, float preDelay, float contact) {
		// The distribution check keeps the GreatswordTrails call on the client only; on a server
		// the animation gets no trail.
		if (FMLEnvironment.dist == Dist.CLIENT)
			GreatswordTrails.add(anim, trailStart(preDelay, contact), contact);
	}

	/** Like {@link #addTrail}, but with an explicit start time. */
	private static void addTrailAt(StaticAnimation anim, float startTime, float contact) {
		// Only attack uses this, passing either its explicit start or max(0, preDelay - 0.1).
		if (FMLEnvironment.dist == Dist.CLIENT)
			GreatswordTrails.add(anim, startTime, contact);
	}

	/** Trail over both hands. */
	private static void addDualTrail(StaticAnimation anim, float preDelay, float contact) {
		// Same start rule as addTrail; used by the Powerstance builders.
		if (FMLEnvironment.dist == Dist.CLIENT)
			GreatswordTrails.addDual(anim, trailStart(preDelay, contact), contact);
	}

	/** Guard pose with the guard layer attached on the client. */
	private static StaticAnimation guardPose(AnimationManager.AnimationAccessor<StaticAnimation> self) {
		StaticAnimation anim = new StaticAnimation(0.15F, true, self, Armatures.BIPED);
		// Server-side the pose stays a plain static animation with no layer.
		if (FMLEnvironment.dist == Dist.CLIENT)
			com.er.client.GreatswordGuardLayer.apply(anim);
		return anim;
	}

	/** One-handed grip: 0.85 damage multiplier. */
	private static BasicAttackAnimation oneHand(BasicAttackAnimation anim) {
		// Applied to the OH_ basic attacks and, in register, to all three PS_ autos as well.
		anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.85F));
		return anim;
	}

	/** Locks turning from {@link #CHARGED_AIM} to the clip end. */
	static <T extends StaticAnimation> T aimThenCommit(T anim) {
		// 10.0 exceeds every end time used in this file (at most 1.45), so the lock runs to the
		// end of each clip given here.
		anim.newTimePair(CHARGED_AIM, 10.0F).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
		return anim;
	}

	/** Adds the ground-slam event at {@code shatterTime}. */
	static <T extends AttackAnimation> T shatter(T anim, float shatterTime) {
		// The default event is the plain straight-ahead slam.
		return shatter(anim, shatterTime, GROUND_SHATTER_2X2);
	}

	private static <T extends AttackAnimation> T shatter(T anim, float shatterTime, AnimationEvent.E0 event) {
		// Each call adds one more event, so PS_SNEAK_ATTACK calls shatter twice to get two slams
		// at 0.60.
		anim.addEvents(AnimationEvent.InTimeEvent.create(shatterTime, event, AnimationEvent.Side.SERVER));
		return anim;
	}

	/** @param shatter ground slam at contact */
	private static BasicAttackAnimation attack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
			HumanoidArmature armature, float transition, float antic, float preDelay, float contact, float recovery,
			float end, float chain, boolean shatter) {
		// true maps to a slam at the contact time, false to -1 (no slam).
		return attack(self, armature, transition, antic, preDelay, contact, recovery, end, chain, shatter ? contact : -1F);
	}

	/** @param shatterTime ground-slam event time, negative = no slam */
	private static BasicAttackAnimation attack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
			HumanoidArmature armature, float transition, float antic, float preDelay, float contact, float recovery,
			float end, float chain, float shatterTime) {
		// Passing -1 as trailStart selects the derived start.
		return attack(self, armature, transition, antic, preDelay, contact, recovery, end, chain, shatterTime, -1F);
	}

	/** @param trailStart explicit trail start in clip seconds; negative = derived from preDelay */
	private static BasicAttackAnimation attack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
			HumanoidArmature armature, float transition, float antic, float preDelay, float contact, float recovery,
			float end, float chain, float shatterTime, float trailStart) {
		// transition is the first constructor argument here, while the heavy and air builders use
		// 0.15.
		BasicAttackAnimation anim = new BasicAttackAnimation(transition, self, Armatures.BIPED,
				new AttackAnimation.Phase(0F, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
						armature.toolR, COLLIDER));
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
		// Turning locked from the antic to the end of the clip.
		anim.newTimePair(antic, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
		anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
		// Only a non-negative time adds the slam; 0 would fire it at the very start of the clip.
		if (shatterTime >= 0F)
			anim.addEvents(AnimationEvent.InTimeEvent.create(shatterTime, GROUND_SHATTER_2X2, AnimationEvent.Side.SERVER));
		// Example: AUTO1's preDelay 0.20 gives a trail from 0.10 to the 0.40 contact, and a
		// preDelay under 0.1 clamps to 0. Unlike trailStart, this rule starts the trail before the
		// pre-delay.
		addTrailAt(anim, trailStart >= 0F ? trailStart : Math.max(0F, preDelay - 0.1F), contact);
		return anim;
	}

	/** Stance slash without ground slam, with the default trail start. */
	static BasicAttackAnimation stanceAttack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
			HumanoidArmature armature, float preDelay, float contact, float recovery, float end, float chain) {
		// Sets transition and antic to 0.15 and passes -1 for both slam and trail, so the trail
		// starts at max(0, preDelay - 0.1).
		return attack(self, armature, 0.15F, 0.15F, preDelay, contact, recovery, end, chain, -1F, -1F);
	}

	/** Powerstance auto1-3: both hand tools hit, otherwise like {@link #attack}. */
	private static BasicAttackAnimation psAttack(AnimationManager.AnimationAccessor<BasicAttackAnimation> self,
			HumanoidArmature armature, float transition, float antic, float preDelay, float contact, float recovery,
			float end, float chain) {
		// Unlike attack, this has no slam option, and its trail follows trailStart over both hands
		// instead of the preDelay - 0.1 rule.
		BasicAttackAnimation anim = new BasicAttackAnimation(transition, self, Armatures.BIPED,
				new AttackAnimation.Phase(0F, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
						AttackAnimation.JointColliderPair.of(armature.toolR, COLLIDER),
						AttackAnimation.JointColliderPair.of(armature.toolL, COLLIDER)));
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
		anim.newTimePair(antic, end).addStateRemoveOld(EntityState.TURNING_LOCKED, true);
		anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
		addDualTrail(anim, preDelay, contact);
		return anim;
	}

	/** Crouch slam: 0.85 damage multiplier, combo entry by weapon form at contact. */
	private static AttackAnimation sneakAttack(AnimationManager.AnimationAccessor<AttackAnimation> self,
			HumanoidArmature armature, float transition, float antic, float preDelay, float contact, float recovery,
			float end, float chain) {
		// No TURNING_LOCKED window is added, so the wielder can keep turning through the crouch
		// slam.
		AttackAnimation anim = new AttackAnimation(transition, self, Armatures.BIPED,
				new AttackAnimation.Phase(0F, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
						armature.toolR, COLLIDER));
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
		anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
		// The 0.85 is built in, which is why OH_SNEAK_ATTACK needs no oneHand.
		anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.85F));
		anim.addEvents(AnimationEvent.InTimeEvent.create(contact, ENTER_COMBO_BY_STANCE, AnimationEvent.Side.SERVER));
		addTrail(anim, preDelay, contact);
		return anim;
	}

	/** Powerstance crouch slam: hits on both hands, otherwise like
	 *  {@link #sneakAttack}. */
	private static AttackAnimation psSneakAttack(AnimationManager.AnimationAccessor<AttackAnimation> self,
			HumanoidArmature armature, float transition, float antic, float preDelay, float contact, float recovery,
			float end, float chain) {
		// Both tools share COLLIDER in one phase; the 0.85 multiplier and the stance combo entry
		// match sneakAttack.
		AttackAnimation anim = new AttackAnimation(transition, self, Armatures.BIPED,
				new AttackAnimation.Phase(0F, antic, preDelay, contact, recovery, end, InteractionHand.MAIN_HAND,
						AttackAnimation.JointColliderPair.of(armature.toolR, COLLIDER),
						AttackAnimation.JointColliderPair.of(armature.toolL, COLLIDER)));
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
		anim.newTimePair(0.0F, chain).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
		anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
		anim.addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, ValueModifier.multiplier(0.85F));
		anim.addEvents(AnimationEvent.InTimeEvent.create(contact, ENTER_COMBO_BY_STANCE, AnimationEvent.Side.SERVER));
		addDualTrail(anim, preDelay, contact);
		return anim;
	}

	/**
	 * Adds auto2 combo entry at the given time, and DASH, OH_DASH, JUMP and OH_JUMP pass their
	 * contact. It takes only BasicAttackAnimation, so the sneak, air and heavy builders wire their
	 * combo entry themselves.
	 */
	private static BasicAttackAnimation enterAtAuto2(BasicAttackAnimation anim, float time) {
		anim.addEvents(AnimationEvent.InTimeEvent.create(time, ENTER_AT_AUTO2, AnimationEvent.Side.SERVER));
		return anim;
	}
}
