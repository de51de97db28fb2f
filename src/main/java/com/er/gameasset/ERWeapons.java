/*
 * Builds and registers Epic Fight weapon capability presets for greatswords, katanas and swords,
 * handing four type ids to the registry event as functions from an Item to a builder. Each factory
 * calls a base method that chains category, collider, style provider, the MIXED_PAIR combination
 * predicate, innate skill, impact attribute, and per-style combos plus living-motion animations.
 * It then passes the result through withStance, which adds a fifth style from the bkstyles mod
 * only when that mod's STANCE field can be read by reflection. At run time the style providers
 * pick TWO_HAND, POWERSTANCE, MIXED or ONE_HAND for the holder, in that order of priority. The
 * class keeps no mutable state.
 */
package com.er.gameasset;

import com.er.combat.MixedStance;
import com.er.combat.Powerstance;
import com.er.registry.ERItems;
import com.er.skill.ERSkills;
import com.mojang.datafixers.util.Pair;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.Style;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/**
 * Holds only static members, and register is its one public entry point; every builder it hands
 * out is created fresh on each factory call.
 */
public class ERWeapons {
	/**
	 * Only stores the factories in the event's type entry; no capability is built here, since the
	 * functions run later when the registry applies them to an Item.
	 */
	public static void register(WeaponCapabilityPresetRegistryEvent event){
		// Kept in one local so the very same Function object goes under both greatsword ids, which
		// makes the two keys behave identically.
		Function<Item,CapabilityItem.Builder> greatsword = ERWeapons::greatsword;

		event.getTypeEntry().put(new ResourceLocation("er_animations", "greatsword"), greatsword);
		// The epicfight namespace is filled as well, so item types keyed by epicfight:greatsword
		// resolve through this entry to the same greatsword builder.
		event.getTypeEntry().put(new ResourceLocation("epicfight", "greatsword"), greatsword);
		// Katana has only the er_animations id, with no epicfight alias.
		event.getTypeEntry().put(new ResourceLocation("er_animations", "katana"), ERWeapons::katana);
		// Sword has no er_animations id; it is reachable only through the epicfight:sword key.
		event.getTypeEntry().put(new ResourceLocation("epicfight", "sword"), ERWeapons::sword);
	}

	// Looked up by reflection, so a missing bkstyles mod is a no-op.
	/** bkstyles' stance style instance, or null when bkstyles is absent. */
	private static Style bksStanceStyle() {
		try {
			// getField finds the public static STANCE field, and get(null) reads it; the null
			// receiver is allowed because the field is static. The lookup is not cached, so it
			// runs again on every withStance call.
			return (Style) Class.forName("com.bk.arts.art.ArtStyles").getField("STANCE").get(null);
		} catch (ReflectiveOperationException e) {
			// ReflectiveOperationException covers a class that cannot be loaded, a missing field
			// and an inaccessible one. Each of these yields null, which withStance treats as a
			// signal to leave the builder unchanged.
			return null;
		}
	}

	/** Adds the stance style's combo and locomotion onto a weapon builder. */
	private static CapabilityItem.Builder withStance(CapabilityItem.Builder builder,
			AnimationManager.AnimationAccessor<? extends BasicAttackAnimation> attack1,
			AnimationManager.AnimationAccessor<? extends StaticAnimation> hold,
			AnimationManager.AnimationAccessor<? extends StaticAnimation> walk) {
		// Called after the base builder is complete, so the stance style is added on top of the
		// four styles the base already holds.
		Style stance = bksStanceStyle();
		// The base methods are declared to return CapabilityItem.Builder, so this instanceof test
		// is what makes the cast below possible. A builder of any other type is returned
		// untouched, just as when the style is null.
		if (stance == null || !(builder instanceof WeaponCapability.Builder))
			return builder;
		var weapon = (WeaponCapability.Builder) builder;
		// attack1 fills all three slots, so the stance combo is one animation repeated. The other
		// styles' combos place their dash and jump attacks in the last two slots, and here those
		// slots also play attack1.
		weapon.newStyleCombo(stance, attack1, attack1, attack1);
		// Stationary and airborne motions (idle, jump, fall, landing recovery and kneel) all use
		// hold.
		weapon.livingMotionModifier(stance, LivingMotions.IDLE, hold);
		// Moving motions (walk, chase, run and sneak) all use walk. Block, swim and fly get no
		// stance entry here.
		weapon.livingMotionModifier(stance, LivingMotions.WALK, walk);
		weapon.livingMotionModifier(stance, LivingMotions.CHASE, walk);
		weapon.livingMotionModifier(stance, LivingMotions.RUN, walk);
		weapon.livingMotionModifier(stance, LivingMotions.JUMP, hold);
		weapon.livingMotionModifier(stance, LivingMotions.FALL, hold);
		weapon.livingMotionModifier(stance, LivingMotions.LANDING_RECOVERY, hold);
		weapon.livingMotionModifier(stance, LivingMotions.KNEEL, hold);
		weapon.livingMotionModifier(stance, LivingMotions.SNEAK, walk);
		// Returns the same builder object that came in, now carrying the stance style, so callers
		// can keep chaining on it.
		return weapon;
	}

	/** Weapon combination is valid while Mixed Stance is active. */
	private static final java.util.function.Function<LivingEntityPatch<?>, Boolean> MIXED_PAIR =
			MixedStance::isActive;

	// ---------------------------------------------------------------------
	// Katana
	// ---------------------------------------------------------------------

	private static CapabilityItem.Builder katana(Item item) {
		// Builds the full katana capability, then layers on the stance style using the katana's
		// own stance attack, hold and walk animations.
		return withStance(katanaBase(item),
				WeaponArtAnimations.KATANA_STANCE_ATTACK1,
				WeaponArtAnimations.KATANA_STANCE_HOLD,
				WeaponArtAnimations.KATANA_STANCE_WALK);
	}

	/**
	 * Each of the four styles maps the same fourteen living motions. TWO_HAND uses the two-handed
	 * katana set, while ONE_HAND and MIXED share identical OH combos and motions, and POWERSTANCE
	 * reuses the OH motions.
	 */
	private static CapabilityItem.Builder katanaBase(Item item) {
		// The TACHI category, the KATANA_THRUST innate skill and an impact modifier of 2 are
		// registered under COMMON. The TWO_HAND, ONE_HAND and MIXED combos hold seven entries
		// (five autos, dash, jump), while POWERSTANCE holds six: four PS autos followed by the
		// one-handed dash and jump. BLOCK uses GUARD in every style, and swim and fly use Epic
		// Fight's tachi hold.
		return WeaponCapability.builder()
				.category(CapabilityItem.WeaponCategories.TACHI)
				.collider(KatanaAnimations.COLLIDER)
				.styleProvider(ERWeapons::katanaStyle)
				.weaponCombinationPredicator(MIXED_PAIR)
				// Thrust is the innate skill for every style.
				.innateSkill(CapabilityItem.Styles.COMMON, itemstack -> ERSkills.KATANA_THRUST)
				.addStyleAttibutes(CapabilityItem.Styles.COMMON, Pair.of(EpicFightAttributes.IMPACT.get(),
						EpicFightAttributes.getImpactModifier(2)))
				// TWO_HAND
				.newStyleCombo(CapabilityItem.Styles.TWO_HAND,
						KatanaAnimations.AUTO1,
						KatanaAnimations.AUTO2,
						KatanaAnimations.AUTO3,
						KatanaAnimations.AUTO4,
						KatanaAnimations.AUTO5,
						KatanaAnimations.DASH,
						KatanaAnimations.JUMP)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE, KatanaAnimations.HOLD)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.WALK, KatanaAnimations.WALK)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.CHASE, KatanaAnimations.WALK)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.RUN, KatanaAnimations.RUN)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.JUMP, KatanaAnimations.JUMP_MOTION)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.FALL, KatanaAnimations.FALL)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.LANDING_RECOVERY, KatanaAnimations.LANDING)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.KNEEL, KatanaAnimations.SNEAK_IDLE)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SNEAK, KatanaAnimations.SNEAK_WALK)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, KatanaAnimations.GUARD)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SWIM, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.FLY, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_TACHI)
				// ONE_HAND
				.newStyleCombo(CapabilityItem.Styles.ONE_HAND,
						KatanaAnimations.OH_AUTO1,
						KatanaAnimations.OH_AUTO2,
						KatanaAnimations.OH_AUTO3,
						KatanaAnimations.OH_AUTO4,
						KatanaAnimations.OH_AUTO5,
						KatanaAnimations.OH_DASH,
						KatanaAnimations.OH_JUMP)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.IDLE, KatanaAnimations.OH_HOLD)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.WALK, KatanaAnimations.OH_WALK)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.CHASE, KatanaAnimations.OH_WALK)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.RUN, KatanaAnimations.OH_RUN)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.JUMP, KatanaAnimations.OH_JUMP_MOTION)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.FALL, KatanaAnimations.OH_FALL)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.LANDING_RECOVERY, KatanaAnimations.OH_LANDING)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.KNEEL, KatanaAnimations.OH_SNEAK_IDLE)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.SNEAK, KatanaAnimations.OH_SNEAK_WALK)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.BLOCK, KatanaAnimations.GUARD)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.SWIM, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.FLY, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_TACHI)
				// MIXED
				.newStyleCombo(ERStyles.MIXED,
						KatanaAnimations.OH_AUTO1,
						KatanaAnimations.OH_AUTO2,
						KatanaAnimations.OH_AUTO3,
						KatanaAnimations.OH_AUTO4,
						KatanaAnimations.OH_AUTO5,
						KatanaAnimations.OH_DASH,
						KatanaAnimations.OH_JUMP)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.IDLE, KatanaAnimations.OH_HOLD)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.WALK, KatanaAnimations.OH_WALK)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.CHASE, KatanaAnimations.OH_WALK)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.RUN, KatanaAnimations.OH_RUN)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.JUMP, KatanaAnimations.OH_JUMP_MOTION)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.FALL, KatanaAnimations.OH_FALL)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.LANDING_RECOVERY, KatanaAnimations.OH_LANDING)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.KNEEL, KatanaAnimations.OH_SNEAK_IDLE)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.SNEAK, KatanaAnimations.OH_SNEAK_WALK)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.BLOCK, KatanaAnimations.GUARD)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.SWIM, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.FLY, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_TACHI)
				// POWERSTANCE
				.newStyleCombo(ERStyles.POWERSTANCE,
						KatanaAnimations.PS_AUTO1,
						KatanaAnimations.PS_AUTO2,
						KatanaAnimations.PS_AUTO3,
						KatanaAnimations.PS_AUTO4,
						KatanaAnimations.OH_DASH,
						KatanaAnimations.OH_JUMP)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.IDLE, KatanaAnimations.OH_HOLD)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.WALK, KatanaAnimations.OH_WALK)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.CHASE, KatanaAnimations.OH_WALK)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.RUN, KatanaAnimations.OH_RUN)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.JUMP, KatanaAnimations.OH_JUMP_MOTION)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.FALL, KatanaAnimations.OH_FALL)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.LANDING_RECOVERY, KatanaAnimations.OH_LANDING)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.KNEEL, KatanaAnimations.OH_SNEAK_IDLE)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.SNEAK, KatanaAnimations.OH_SNEAK_WALK)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.BLOCK, KatanaAnimations.GUARD)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.SWIM, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.FLY, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_TACHI)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_TACHI);
	}

	/**
	 * Sword capability plus the stance style. The stance animations passed here are the GS_STANCE
	 * ones, the same three that greatsword passes.
	 */
	private static CapabilityItem.Builder sword(Item item){
		return withStance(swordBase(item),
				WeaponArtAnimations.GS_STANCE_ATTACK1,
				WeaponArtAnimations.GS_STANCE_HOLD,
				WeaponArtAnimations.GS_STANCE_WALK);
	}

	/**
	 * Only TWO_HAND maps jump, fall, landing recovery, kneel and sneak. ONE_HAND, MIXED and
	 * POWERSTANCE map just idle, walk, chase, run and block, and no style maps swim or fly. All
	 * motion animations come from KatanaAnimations, while attacks come from SwordAnimations.
	 */
	private static CapabilityItem.Builder swordBase(Item item) {
		// The SWORD category, an impact modifier of 1 and SWORD_THRUST are registered under
		// COMMON. The TWO_HAND, ONE_HAND and MIXED combos hold five entries (three autos, dash,
		// jump), with MIXED repeating ONE_HAND's attacks exactly. POWERSTANCE holds six: four PS
		// autos, then the one-handed dash and jump.
		return WeaponCapability.builder()
				.category(CapabilityItem.WeaponCategories.SWORD)
				.collider(SwordAnimations.COLLIDER)
				.styleProvider(ERWeapons::swordStyle)
				.weaponCombinationPredicator(MIXED_PAIR)
				.innateSkill(CapabilityItem.Styles.COMMON, itemstack -> ERSkills.SWORD_THRUST)
				.addStyleAttibutes(CapabilityItem.Styles.COMMON, Pair.of(EpicFightAttributes.IMPACT.get(),
						EpicFightAttributes.getImpactModifier(1)))
				// TWO_HAND
				.newStyleCombo(CapabilityItem.Styles.TWO_HAND,
						SwordAnimations.AUTO1, SwordAnimations.AUTO2, SwordAnimations.AUTO3, SwordAnimations.DASH, SwordAnimations.JUMP)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE, KatanaAnimations.HOLD) // Idle
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.WALK, KatanaAnimations.WALK) // Walk
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.CHASE, KatanaAnimations.WALK) // chase
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.RUN, KatanaAnimations.RUN) // Run
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.JUMP, KatanaAnimations.JUMP_MOTION) // Jump
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.FALL, KatanaAnimations.FALL) // fall
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.LANDING_RECOVERY, KatanaAnimations.LANDING) // landing
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.KNEEL, KatanaAnimations.SNEAK_IDLE)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SNEAK, KatanaAnimations.SNEAK_WALK)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, KatanaAnimations.GUARD)
				// ONE_HAND
				.newStyleCombo(CapabilityItem.Styles.ONE_HAND,
						SwordAnimations.OH_AUTO1, SwordAnimations.OH_AUTO2, SwordAnimations.OH_AUTO3, SwordAnimations.OH_DASH, SwordAnimations.OH_JUMP)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.IDLE, KatanaAnimations.OH_HOLD) // Idle
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.WALK, KatanaAnimations.OH_WALK) // Walk
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.CHASE, KatanaAnimations.OH_WALK) // chase
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.RUN, KatanaAnimations.OH_RUN) // Run
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.BLOCK, KatanaAnimations.GUARD)
				// MIXED
				.newStyleCombo(ERStyles.MIXED,
						SwordAnimations.OH_AUTO1, SwordAnimations.OH_AUTO2, SwordAnimations.OH_AUTO3, SwordAnimations.OH_DASH, SwordAnimations.OH_JUMP)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.IDLE, KatanaAnimations.OH_HOLD) // Idle
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.WALK, KatanaAnimations.OH_WALK) // Walk
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.CHASE, KatanaAnimations.OH_WALK) // chase
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.RUN, KatanaAnimations.OH_RUN) // Run
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.BLOCK, KatanaAnimations.GUARD)
				// POWERSTANCE
				.newStyleCombo(ERStyles.POWERSTANCE,
						SwordAnimations.PS_AUTO1,
						SwordAnimations.PS_AUTO2,
						SwordAnimations.PS_AUTO3,
						SwordAnimations.PS_AUTO4,
						SwordAnimations.OH_DASH,
						SwordAnimations.OH_JUMP)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.IDLE, KatanaAnimations.OH_HOLD) // Idle
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.WALK, KatanaAnimations.OH_WALK) // Walk
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.CHASE, KatanaAnimations.OH_WALK) // chase
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.RUN, KatanaAnimations.OH_RUN) // Run
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.BLOCK, KatanaAnimations.GUARD);
	}

	/**
	 * Checks run in a fixed priority: two-handed, then powerstance, then mixed, then one-handed.
	 * Example: when the m_21206_() stack is not m_41619_() and both Powerstance.isDualWielding and
	 * MixedStance.isActive are true, the result is POWERSTANCE, because the dual-wield test runs
	 * first.
	 */
	private static Style katanaStyle(LivingEntityPatch<?> entitypatch) {
		// An empty off hand means the weapon is held in both hands.
		if(entitypatch.getOriginal().m_21206_().m_41619_()) {
			// Returned before either stance check, so a two-handed grip ignores Powerstance and
			// MixedStance entirely.
			return CapabilityItem.Styles.TWO_HAND;
		}
		// Checked before MixedStance, so an entity for which both hold never gets MIXED.
		if (Powerstance.isDualWielding(entitypatch)) {
			return ERStyles.POWERSTANCE;
		}
		// Reached only when not dual wielding. This is the same check that MIXED_PAIR supplies as
		// the weapon-combination predicate.
		if (MixedStance.isActive(entitypatch)) {
			return ERStyles.MIXED;
		}
		// Fallback when the other-hand check found an item but neither stance applies.
		return CapabilityItem.Styles.ONE_HAND;
	}

	/**
	 * Same shape as sword and katana: the base builder first, then the stance style with the
	 * GS_STANCE animations.
	 */
	private static CapabilityItem.Builder greatsword(Item item){
		return withStance(greatswordBase(item),
				WeaponArtAnimations.GS_STANCE_ATTACK1,
				WeaponArtAnimations.GS_STANCE_HOLD,
				WeaponArtAnimations.GS_STANCE_WALK);
	}

	/**
	 * All four styles map fourteen living motions, with swim and fly using Epic Fight's greatsword
	 * hold. The POWERSTANCE combo has five entries (three PS autos followed by the one-handed dash
	 * and jump), against six for each of the other styles.
	 */
	private static CapabilityItem.Builder greatswordBase(Item item) {
		// The innate skill is chosen per stack when the lambda runs: if isClaymore is true for
		// itemstack.m_41720_(), the skill is CLAYMORE_THRUST; any other greatsword gets
		// GREATSWORD_HEAVY. Impact modifier 4 is the highest of the three weapon types (katana 2,
		// sword 1). The style provider is styleFor.
		return WeaponCapability.builder()
				.category(CapabilityItem.WeaponCategories.GREATSWORD)
				.collider(GreatswordAnimations.COLLIDER)
				.styleProvider(ERWeapons::styleFor)
				.weaponCombinationPredicator(MIXED_PAIR)
				.innateSkill(CapabilityItem.Styles.COMMON, itemstack -> isClaymore(itemstack.m_41720_()) ? ERSkills.CLAYMORE_THRUST : ERSkills.GREATSWORD_HEAVY)
				.addStyleAttibutes(CapabilityItem.Styles.COMMON, Pair.of(EpicFightAttributes.IMPACT.get(),
						EpicFightAttributes.getImpactModifier(4)))
				// TWO_HAND
				.newStyleCombo(CapabilityItem.Styles.TWO_HAND,
						GreatswordAnimations.AUTO1, GreatswordAnimations.AUTO2, GreatswordAnimations.AUTO3, GreatswordAnimations.AUTO4, GreatswordAnimations.DASH, GreatswordAnimations.JUMP)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.IDLE, GreatswordAnimations.HOLD) // Idle
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.WALK, GreatswordAnimations.WALK) // Walk
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.CHASE, GreatswordAnimations.WALK) // chase
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.RUN, GreatswordAnimations.RUN) // Run
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.JUMP, GreatswordAnimations.GREATSWORD_JUMP) // Jump
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.FALL, GreatswordAnimations.GREATSWORD_FALL) // fall
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.LANDING_RECOVERY, GreatswordAnimations.GREATSWORD_LANDING) // landing
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.KNEEL, GreatswordAnimations.GREATSWORD_SNEAK_IDLE)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SNEAK, GreatswordAnimations.GREATSWORD_SNEAK_WALK)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.BLOCK, GreatswordAnimations.GUARD)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.SWIM, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.FLY, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(CapabilityItem.Styles.TWO_HAND, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_GREATSWORD)
				// ONE_HAND
				.newStyleCombo(CapabilityItem.Styles.ONE_HAND,
						GreatswordAnimations.OH_AUTO1, GreatswordAnimations.OH_AUTO2, GreatswordAnimations.OH_AUTO3, GreatswordAnimations.OH_AUTO4, GreatswordAnimations.OH_DASH, GreatswordAnimations.OH_JUMP)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.IDLE, GreatswordAnimations.OH_HOLD)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.WALK, GreatswordAnimations.OH_WALK)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.CHASE, GreatswordAnimations.OH_WALK)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.RUN, GreatswordAnimations.OH_RUN)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.JUMP, GreatswordAnimations.OH_JUMP_MOTION)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.FALL, GreatswordAnimations.OH_FALL)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.LANDING_RECOVERY, GreatswordAnimations.OH_LANDING)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.KNEEL, GreatswordAnimations.OH_SNEAK_IDLE)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.SNEAK, GreatswordAnimations.OH_SNEAK_WALK)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.BLOCK, GreatswordAnimations.GUARD)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.SWIM, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.FLY, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(CapabilityItem.Styles.ONE_HAND, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_GREATSWORD)
				// MIXED
				.newStyleCombo(ERStyles.MIXED,
						GreatswordAnimations.OH_AUTO1, GreatswordAnimations.OH_AUTO2, GreatswordAnimations.OH_AUTO3, GreatswordAnimations.OH_AUTO4, GreatswordAnimations.OH_DASH, GreatswordAnimations.OH_JUMP)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.IDLE, GreatswordAnimations.OH_HOLD)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.WALK, GreatswordAnimations.OH_WALK)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.CHASE, GreatswordAnimations.OH_WALK)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.RUN, GreatswordAnimations.OH_RUN)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.JUMP, GreatswordAnimations.OH_JUMP_MOTION)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.FALL, GreatswordAnimations.OH_FALL)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.LANDING_RECOVERY, GreatswordAnimations.OH_LANDING)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.KNEEL, GreatswordAnimations.OH_SNEAK_IDLE)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.SNEAK, GreatswordAnimations.OH_SNEAK_WALK)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.BLOCK, GreatswordAnimations.GUARD)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.SWIM, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.FLY, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(ERStyles.MIXED, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_GREATSWORD)
				// POWERSTANCE
				.newStyleCombo(ERStyles.POWERSTANCE,
						GreatswordAnimations.PS_AUTO1,
						GreatswordAnimations.PS_AUTO2,
						GreatswordAnimations.PS_AUTO3,
						GreatswordAnimations.OH_DASH,
						GreatswordAnimations.OH_JUMP)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.IDLE, GreatswordAnimations.OH_HOLD)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.WALK, GreatswordAnimations.OH_WALK)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.CHASE, GreatswordAnimations.OH_WALK)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.RUN, GreatswordAnimations.OH_RUN)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.JUMP, GreatswordAnimations.OH_JUMP_MOTION)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.FALL, GreatswordAnimations.OH_FALL)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.LANDING_RECOVERY, GreatswordAnimations.OH_LANDING)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.KNEEL, GreatswordAnimations.OH_SNEAK_IDLE)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.SNEAK, GreatswordAnimations.OH_SNEAK_WALK)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.BLOCK, GreatswordAnimations.GUARD)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.SWIM, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.FLY, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.CREATIVE_FLY, Animations.BIPED_HOLD_GREATSWORD)
				.livingMotionModifier(ERStyles.POWERSTANCE, LivingMotions.CREATIVE_IDLE, Animations.BIPED_HOLD_GREATSWORD);
	}

	/** True for the claymore itself or any item whose base item is the claymore. */
	private static boolean isClaymore(net.minecraft.world.item.Item item) {
		// Identity comparison against the registered claymore, so only that exact Item instance
		// matches here.
		if (item == ERItems.CLAYMORE.get()) return true;
		// Otherwise the item's base is looked up; baseOf may return null, which the next line
		// treats as not a claymore.
		var base = ERItems.baseOf(item);
		// Example: an item whose baseOf is the claymore returns true, while an item with a null
		// base or any other base returns false. Only one level of base is followed.
		return base != null && base == ERItems.CLAYMORE.get();
	}

	/**
	 * Style provider for the greatsword. Its checks and their order match katanaStyle and
	 * swordStyle, but those are separate copies, so changing one leaves the other weapons' style
	 * choice as it was.
	 */
	private static Style styleFor(LivingEntityPatch<?> entitypatch) {
		// Two-handed is tested first, so neither stance can apply while the m_21206_() stack is
		// m_41619_().
		if (entitypatch.getOriginal().m_21206_().m_41619_()) return CapabilityItem.Styles.TWO_HAND;
		// Dual wielding outranks mixed stance, as in the other two providers.
		if (Powerstance.isDualWielding(entitypatch)) return ERStyles.POWERSTANCE;
		if (MixedStance.isActive(entitypatch)) return ERStyles.MIXED;
		// ONE_HAND is the fallback once the other hand is occupied and neither stance holds.
		return CapabilityItem.Styles.ONE_HAND;
	}

	/**
	 * Sword's style provider, with the same four checks in the same order as katanaStyle and
	 * styleFor.
	 */
	private static Style swordStyle(LivingEntityPatch<?> entitypatch) {
		if(entitypatch.getOriginal().m_21206_().m_41619_()){
			return CapabilityItem.Styles.TWO_HAND;
		}
		// POWERSTANCE is returned before MIXED is considered, so both true yields POWERSTANCE.
		if (Powerstance.isDualWielding(entitypatch)) return ERStyles.POWERSTANCE;
		if (MixedStance.isActive(entitypatch)) return ERStyles.MIXED;
		// Reached only when the other hand holds something and both stance checks are false.
		return CapabilityItem.Styles.ONE_HAND;
	}
}
