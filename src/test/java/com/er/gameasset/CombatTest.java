/*
 * Drives Epic Fight combat end to end against a host that runs a server and a local client
 * together. Each test logs in a new player, reads its server patch s and client patch c, and
 * equips items on both sides through hold. It then advances time with tick and asserts which clip
 * plays, the stored charge ticks, the stamina spent and the damage dealt to dummies. Skill presses
 * go through the client's skill slots and the shared innate-skill key. Left-hand attacks go
 * through LeftAttackMessage to the server, so most checks compare both sides.
 */
package com.er.gameasset;

import static com.er.gameasset.GreatswordAnimations.*;
import static com.er.gameasset.LeftHandAnimations.*;
import static org.junit.jupiter.api.Assertions.*;

import com.er.combat.ChargeClips;
import com.er.combat.ComboEntryTracker;
import com.er.combat.HeavyChainTracker;
import com.er.combat.LeftAttackMessage;
import com.er.combat.MixedStance;
import com.er.combat.Powerstance;
import com.er.compat.BksDefaultArts;
import com.er.registry.ERItems;
import com.er.skill.ERSkills;
import com.er.status.ERNetwork;
import com.er.weapon.ColossusStage;
import com.er.weapon.WeaponHits;
import com.er.weapon.WeaponProperty;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Dummy;
import standin.Host;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.SynchedAnimationVariableKeys;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.CapabilityItem.Styles;
import yesman.epicfight.world.capabilities.item.CapabilityItem.WeaponCategories;
import yesman.epicfight.world.level.block.FractureBlockState;

/** Epic Fight combat through the stand-in host, a player (server and local side) and dummy mobs. */
class CombatTest {
    /**
     * Static so the count carries across test instances and each login gets a name not used
     * before.
     */
    private static int logins;
    private ServerPlayer sp;
    private LocalPlayer lp;
    private ServerPlayerPatch s;
    private LocalPlayerPatch c;

    @BeforeEach
    void start() {
        // Cleared before anything ticks, so a key left down by an earlier test cannot start or
        // hold a charge in this one.
        EpicFightKeyMappings.WEAPON_INNATE_SKILL.setDown(false);
        Host.startServer();
        sp = Host.login("combat" + logins++);
        lp = Host.localPlayer();
        s = EpicFightCapabilities.getEntityPatch(sp, ServerPlayerPatch.class);
        c = EpicFightCapabilities.getEntityPatch(lp, LocalPlayerPatch.class);
        tick(1);
    }

    private static Item gs() { return ERItems.KNIGHTS_GREATSWORD.get(); }
    private static Item ka() { return ERItems.UCHIGATANA.get(); }
    private static Item sw() { return ERItems.BROADSWORD.get(); }
    private static Item colossus() { return ERItems.GREATSWORD_OF_SERPENT_HUNTING.get(); }

    /**
     * Sets main and off on both the server and the local player, so both sides compute the same
     * style and skills; null gives ItemStack.f_41583_. The tick afterwards lets the change take
     * effect before any assertion.
     */
    private void hold(Item main, Item off) {
        for (Player p : new Player[] {sp, lp}) {
            p.m_21008_(InteractionHand.MAIN_HAND, main == null ? ItemStack.f_41583_ : new ItemStack(main));
            p.m_21008_(InteractionHand.OFF_HAND, off == null ? ItemStack.f_41583_ : new ItemStack(off));
        }
        tick(1);
    }

    private static void tick(int k) { for (int i = 0; i < k; i++) Host.tick(); }
    /**
     * The clip on the base animation player, or null when none plays.
     */
    private static AssetAccessor<? extends DynamicAnimation> anim(LivingEntityPatch<?> p) { return p.getAnimator().animationPlayer.getAnimation(); }
    private int counter() { return s.getSkill(SkillSlots.BASIC_ATTACK).getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER); }
    /**
     * Charge ticks are kept as a synched variable of the current server clip; -1 means that clip
     * carries none.
     */
    private int stored() { return s.getAnimator().getVariables().get(SynchedAnimationVariableKeys.CHARGING_TICKS.get(), anim(s)).orElse(-1); }
    /**
     * The result is whether the client's basic-attack slot accepted the request.
     */
    private boolean light() { return c.getSkill(SkillSlots.BASIC_ATTACK).requestExecute(null); }

    private boolean press() {
        // The key goes down before the request, because release ends a charge by letting the key
        // go.
        EpicFightKeyMappings.WEAPON_INNATE_SKILL.setDown(true);
        return c.getSkill(SkillSlots.WEAPON_INNATE).requestExecute(null);
    }

    /** Holds the pressed key for {@code held} ticks, releases it (the client's key tick ends the hold) and gives the stored charge. */
    private int release(int held) {
        tick(held);
        EpicFightKeyMappings.WEAPON_INNATE_SKILL.setDown(false);
        tick(1);
        return stored();
    }

    /** A full heavy from full stamina: the stamina it cost. */
    private float heavyCost(int held) {
        // Waits for the previous clip to free skills, then sets stamina to exactly 15 so the
        // difference is the cost. Example: a plain greatsword held 15 ticks leaves 10, a cost of
        // 5.
        ready();
        s.setStamina(15);
        assertTrue(press());
        release(held);
        return 15 - s.getStamina();
    }

    private void ready() {
        // Waits at most 60 ticks and never fails, so a state that never clears shows up in the
        // next assertion instead.
        for (int i = 0; i < 60 && !(s.getEntityState().canUseSkill() && s.getEntityState().canBasicAttack()); i++) tick(1);
    }

    private static Dummy dummy(double x, double z) {
        Dummy d = Dummy.spawn(Host.serverLevel, x, 0, z);
        // Health 1000, so several hits never kill it and damage reads as 1000 minus current
        // health.
        d.setBaseValue(Attributes.MAX_HEALTH, 1000);
        d.m_21153_(1000);
        return d;
    }

    @Test
    void presetsGiveEachWeaponItsCategorySkillAndMotions() {
        // The SHARP skin of the claymore must resolve to the same presets as its base.
        Item skin = ERItems.findSkin(ERItems.CLAYMORE.get(), WeaponProperty.SHARP);
        // Rows: item, weapon category, innate skill expected on both sides, first auto attack,
        // idle motion. The broadsword takes the katana idle.
        Object[][] cases = {
            {ERItems.CLAYMORE.get(), WeaponCategories.GREATSWORD, ERSkills.CLAYMORE_THRUST, AUTO1, HOLD},
            {skin, WeaponCategories.GREATSWORD, ERSkills.CLAYMORE_THRUST, AUTO1, HOLD},
            {gs(), WeaponCategories.GREATSWORD, ERSkills.GREATSWORD_HEAVY, AUTO1, HOLD},
            {ka(), WeaponCategories.TACHI, ERSkills.KATANA_THRUST, KatanaAnimations.AUTO1, KatanaAnimations.HOLD},
            {sw(), WeaponCategories.SWORD, ERSkills.SWORD_THRUST, SwordAnimations.AUTO1, KatanaAnimations.HOLD}};
        for (Object[] k : cases) {
            hold((Item) k[0], null);
            CapabilityItem cap = s.getHoldingItemCapability(InteractionHand.MAIN_HAND);
            assertSame(k[1], cap.getWeaponCategory());
            assertSame(k[2], s.getSkill(SkillSlots.WEAPON_INNATE).getSkill());
            assertSame(k[2], c.getSkill(SkillSlots.WEAPON_INNATE).getSkill());
            assertSame(k[3], cap.getAutoAttackMotion(s).get(0));
            assertSame(k[4], cap.getLivingMotion(s, LivingMotions.IDLE));
        }
        // A vanilla off-hand item switches the greatsword to its one-handed clips.
        hold(gs(), Items.f_42415_);
        assertSame(OH_AUTO1, s.getHoldingItemCapability(InteractionHand.MAIN_HAND).getAutoAttackMotion(s).get(0));
        assertSame(OH_WALK, s.getHoldingItemCapability(InteractionHand.MAIN_HAND).getLivingMotion(s, LivingMotions.WALK));
        assertDoesNotThrow(BksDefaultArts::register);
    }

    @Test
    void styleFollowsTheHandPair() {
        Item vanilla = Items.f_42415_;
        for (Item main : List.of(gs(), ka(), sw())) {
            // For each main weapon: an empty off hand gives two-handed, the same item powerstance,
            // the vanilla item one-handed, and a weapon of another family mixed. The ternaries
            // keep each mixed pick from being the main weapon itself.
            Object[][] pairs = {{null, Styles.TWO_HAND}, {main, ERStyles.POWERSTANCE}, {vanilla, Styles.ONE_HAND},
                {main == gs() ? ka() : gs(), ERStyles.MIXED}, {main == sw() ? ka() : sw(), ERStyles.MIXED}};
            for (Object[] p : pairs) {
                hold(main, (Item) p[0]);
                assertSame(p[1], s.getHoldingItemCapability(InteractionHand.MAIN_HAND).getStyle(s), main + "+" + p[0]);
                // Both stance checks must agree with the style for every pair.
                assertEquals(p[1] == ERStyles.POWERSTANCE, Powerstance.isDualWielding(s));
                assertEquals(p[1] == ERStyles.MIXED, MixedStance.isActive(sp));
            }
        }
        // The claymore shares the greatsword's category, so the pair is powerstance with PS_AUTO1.
        // Greatsword plus katana is mixed, and the right hand keeps its one-handed chain.
        hold(gs(), ERItems.CLAYMORE.get());
        assertSame(PS_AUTO1, s.getHoldingItemCapability(InteractionHand.MAIN_HAND).getAutoAttackMotion(s).get(0));
        hold(gs(), ka());
        assertSame(OH_AUTO1, s.getHoldingItemCapability(InteractionHand.MAIN_HAND).getAutoAttackMotion(s).get(0));
        assertTrue(Powerstance.isPowerstanceCategory(WeaponCategories.TACHI));
    }

    @Test
    void heavySkillChargesThenReleasesTheChargedAttack() {
        hold(gs(), null);
        Dummy d = dummy(0, 2);
        // By six ticks after the press both sides play HEAVY_CHARGE, and no heavy hit is flagged
        // yet.
        assertTrue(press());
        tick(6);
        assertSame(HEAVY_CHARGE, anim(s));
        assertSame(HEAVY_CHARGE, anim(c));
        assertTrue(ChargeClips.isCharging(s));
        assertFalse(WeaponHits.isHeavyAttack(sp));
        // Six ticks waited, five held and the release tick give 12 stored ticks. The release swaps
        // both sides to HEAVY_ATTACK and costs 4 of the 15 stamina.
        assertEquals(12, release(5));
        assertSame(HEAVY_ATTACK, anim(s));
        assertSame(HEAVY_ATTACK, anim(c));
        assertTrue(WeaponHits.isHeavyAttack(sp));
        assertFalse(ChargeClips.isCharging(s));
        assertEquals(11, s.getStamina());
        // The released heavy opens the second-heavy window at the current game time, keyed by the
        // player's id.
        assertTrue(HeavyChainTracker.isSecondHeavyPending(sp.m_20148_(), Host.serverLevel.m_46467_()));
        tick(8);
        // Damage is 10 × (1 + (stored − 3) / 13); 12 stored gives 10 × 22/13, about 16.92.
        assertEquals(10 * (1 + 9 / 13F), 1000 - d.m_21223_(), 1e-3);
    }

    @Test
    void staminaTiersChargeDamageAndPowerstanceFactor() {
        hold(gs(), null);
        Dummy d = dummy(0, 2);
        // Rows: ticks held, stored charge, stamina cost. Stored is held plus one with a floor of 3
        // (held 0) and a cap of 16 (held 30). Cost steps from 2 to 5 across the rows.
        int[][] tiers = {{0, 3, 2}, {6, 7, 2}, {7, 8, 3}, {11, 12, 4}, {14, 15, 4}, {15, 16, 5}, {30, 16, 5}};
        for (int[] t : tiers) {
            float health = d.m_21223_();
            assertEquals(t[2], heavyCost(t[0]), "held " + t[0]);
            assertEquals(t[1], stored());
            tick(8);
            // Damage runs from 10 at 3 stored to 20 at 16 stored.
            assertEquals(10 * (1 + (t[1] - 3) / 13F), health - d.m_21223_(), 1e-3);
        }
        hold(gs(), ERItems.CLAYMORE.get());
        // Powerstance multiplies the cost by 1.5: 5 becomes 7.5 and 2 becomes 3.
        assertEquals(7.5F, heavyCost(15));
        assertSame(OH_SECOND_HEAVY_ATTACK, anim(s));
        assertEquals(3F, heavyCost(0));
        // In powerstance the press needs 4.5: 4.4 is refused. Two-handed, 2.9 is refused and 15
        // accepted.
        ready();
        s.setStamina(4.4F);
        assertFalse(press());
        s.setStamina(4.5F);
        assertTrue(press());
        release(0);
        hold(gs(), null);
        ready();
        s.setStamina(2.9F);
        assertFalse(press());
        s.setStamina(15);
        assertTrue(press());
        release(0);
        // A press right after release is refused while the attack clip locks skills.
        assertFalse(press(), "not while the attack locks skills");
        // Sprinting makes the press a run heavy, and its cost of 4 is more than 3.9.
        sp.m_6858_(true);
        ready();
        s.setStamina(3.9F);
        assertFalse(press());
    }

    @Test
    void thrustSkillsUseTheirOwnClips() {
        // Rows: main, off, charge clip, release clip, sprint clip. Katana pairs use the one-handed
        // thrust clips whether the off hand is vanilla or a second katana. The broadsword reuses
        // the katana thrusts but keeps its own run heavies.
        Object[][] cases = {{ERItems.CLAYMORE.get(), null, ThrustAnimations.CLAYMORE_CHARGE, ThrustAnimations.CLAYMORE, RUN_HEAVY},
            {ERItems.CLAYMORE.get(), Items.f_42415_, OH_HEAVY_CHARGE, OH_HEAVY_ATTACK, OH_RUN_HEAVY},
            {ka(), null, ThrustAnimations.KATANA_CHARGE, ThrustAnimations.KATANA, KatanaAnimations.RUN_HEAVY},
            {ka(), Items.f_42415_, ThrustAnimations.KATANA_OH_CHARGE, ThrustAnimations.KATANA_OH, KatanaAnimations.OH_RUN_HEAVY},
            {ka(), ka(), ThrustAnimations.KATANA_OH_CHARGE, ThrustAnimations.KATANA_OH, KatanaAnimations.PS_RUN_HEAVY},
            {sw(), null, ThrustAnimations.KATANA_CHARGE, ThrustAnimations.KATANA, SwordAnimations.RUN_HEAVY},
            {sw(), Items.f_42415_, ThrustAnimations.KATANA_OH_CHARGE, ThrustAnimations.KATANA_OH, SwordAnimations.OH_RUN_HEAVY}};
        for (Object[] k : cases) {
            hold((Item) k[0], (Item) k[1]);
            // Reset before each press so an open window from the previous row cannot swap in the
            // second-heavy clips.
            HeavyChainTracker.reset(sp.m_20148_());
            ready();
            s.setStamina(15);
            assertTrue(press());
            assertSame(k[2], anim(s));
            assertTrue(ChargeClips.isCharging(s));
            release(0);
            assertSame(k[3], anim(s));
            assertTrue(WeaponHits.isHeavyAttack(sp));
            HeavyChainTracker.reset(sp.m_20148_());
            ready();
            // Sprinting fires the run-heavy clip on the press itself, before any release.
            sp.m_6858_(true);
            assertTrue(press());
            assertSame(k[4], anim(s));
            release(0);
            sp.m_6858_(false);
        }
    }

    @Test
    void secondHeavyWindowOpensExpiresAndResets() {
        hold(gs(), null);
        heavyCost(0);
        long opened = Host.serverLevel.m_46467_();
        ready();
        while (Host.serverLevel.m_46467_() < opened + HeavyChainTracker.SECOND_HEAVY_WINDOW_TICKS) tick(1);
        assertTrue(press());
        assertSame(SECOND_CHARGE, anim(s));
        release(0);
        assertSame(SECOND_HEAVY_ATTACK, anim(s));
        heavyCost(0);
        assertSame(HEAVY_ATTACK, anim(s), "a second heavy closes the window");
        opened = Host.serverLevel.m_46467_();
        while (Host.serverLevel.m_46467_() <= opened + HeavyChainTracker.SECOND_HEAVY_WINDOW_TICKS) tick(1);
        assertTrue(press());
        assertSame(HEAVY_CHARGE, anim(s), "expired");
        release(0);
        ready();
        // A sprint heavy in between clears the window, so the heavy after it is plain again.
        sp.m_6858_(true);
        assertTrue(press());
        release(0);
        sp.m_6858_(false);
        heavyCost(0);
        assertSame(HEAVY_ATTACK, anim(s), "an instant heavy resets the window");
        // One-handed stance has its own second-heavy clips; the window from the last heavy is
        // still open here.
        hold(gs(), Items.f_42415_);
        ready();
        assertTrue(press());
        assertSame(OH_SECOND_CHARGE, anim(s));
        release(0);
        assertSame(OH_SECOND_HEAVY_ATTACK, anim(s));
        heavyCost(0);
        assertSame(OH_HEAVY_ATTACK, anim(s));
    }

    @Test
    void runAndAirHeaviesFireAtOnce() {
        hold(gs(), null);
        Dummy d = dummy(0, 2);
        // Run heavy on the two-handed greatsword: it fires on the press, stores 8 ticks and costs
        // 4.
        sp.m_6858_(true);
        s.setStamina(15);
        assertTrue(press());
        assertSame(RUN_HEAVY, anim(s));
        assertEquals(8, stored());
        assertEquals(11, s.getStamina());
        // Releasing the key ends only the skill; the clip keeps playing.
        release(2);
        assertSame(RUN_HEAVY, anim(s), "releasing ends the skill only");
        tick(10);
        // Run-heavy damage ignores the stored 8: 10 × 1.2 = 12.
        assertEquals(12, 1000 - d.m_21223_(), 1e-3, "fixed 1.2 multiplier");
        // Rows: off hand, airborne, expected clip, stamina cost. Air heavies store 12 instead of
        // 8. Powerstance costs 6, which is 4 × 1.5.
        Object[][] cases = {{null, true, AIR_HEAVY, 4F}, {null, false, RUN_HEAVY, 4F},
            {Items.f_42415_, false, OH_RUN_HEAVY, 4F}, {Items.f_42415_, true, OH_AIR_HEAVY, 4F},
            {ERItems.CLAYMORE.get(), false, PS_RUN_HEAVY, 6F}, {ERItems.CLAYMORE.get(), true, PS_AIR_HEAVY, 6F}};
        for (Object[] k : cases) {
            hold(gs(), (Item) k[0]);
            ready();
            s.setStamina(15);
            sp.m_6858_(true);
            if ((Boolean) k[1]) {
                // Off the ground with upward velocity counts as airborne.
                sp.onGround = false;
                sp.m_20334_(0, 0.2, 0);
            }
            assertTrue(press());
            assertSame(k[2], anim(s));
            assertEquals((Boolean) k[1] ? 12 : 8, stored());
            assertEquals(15 - (Float) k[3], s.getStamina());
            release(0);
        }
        hold(gs(), null);
        ready();
        sp.m_6858_(false);
        // Not sprinting and off the ground but moving down, so the press charges a normal heavy.
        sp.onGround = false;
        sp.m_20334_(0, -0.1, 0);
        assertTrue(press());
        assertSame(HEAVY_CHARGE, anim(s), "falling is not airborne");
        release(0);
    }

    @Test
    void everyAnimationIsBuiltUnderItsId() throws ReflectiveOperationException {
        // Scans the public AnimationAccessor fields of each clip holder. Each must be the instance
        // registered under its name and lead back to itself. Its phases must keep preDelay,
        // contact, recovery and end non-decreasing, each phase starting at or after the previous
        // end.
        int count = 0;
        for (Class<?> k : List.of(GreatswordAnimations.class, KatanaAnimations.class, SwordAnimations.class,
                ThrustAnimations.class, WeaponArtAnimations.class, LeftHandAnimations.class))
            for (Field f : k.getFields())
                if (f.getType() == AnimationAccessor.class) {
                    AnimationAccessor<?> a = (AnimationAccessor<?>) f.get(null);
                    assertSame(a, AnimationManager.ANIMATIONS.get(a.registryName()), f.getName());
                    assertSame(a, ((StaticAnimation) a.get()).getAccessor());
                    float last = 0; // phase timings in order, each phase after the one before
                    if (a.get() instanceof AttackAnimation at) for (AttackAnimation.Phase p : at.phases) {
                        assertTrue(last <= p.preDelay && p.preDelay <= p.contact && p.contact <= p.recovery && p.recovery <= p.end, f.getName());
                        last = p.end;
                    }
                    count++;
                }
        // Fails when the scan matched almost nothing.
        assertTrue(count > 150, "" + count);
        // Weapon-art stance first strikes reuse the timings of the matching auto1.
        AttackAnimation.Phase gs = phase(WeaponArtAnimations.GS_STANCE_ATTACK1), auto1 = phase(AUTO1);
        AttackAnimation.Phase ka = phase(WeaponArtAnimations.KATANA_STANCE_ATTACK1), kaAuto1 = phase(KatanaAnimations.AUTO1);
        assertArrayEquals(new float[] {auto1.preDelay, auto1.contact, auto1.recovery, auto1.end}, new float[] {gs.preDelay, gs.contact, gs.recovery, gs.end});
        assertArrayEquals(new float[] {kaAuto1.preDelay, kaAuto1.contact, kaAuto1.recovery, kaAuto1.end}, new float[] {ka.preDelay, ka.contact, ka.recovery, ka.end});
        AttackAnimation.Phase slayer = phase(WeaponArtAnimations.COLOSSUS_SLAYER_STRIKE);
        assertEquals(0.85F, slayer.contact);
        assertSame(HEAVY_COLLIDER, slayer.colliders[0].collider());
        assertTrue(WeaponArtAnimations.GS_STANCE_HOLD.get().isRepeat());
    }

    /**
     * Only the first phase is compared.
     */
    private static AttackAnimation.Phase phase(AnimationAccessor<? extends AttackAnimation> a) { return a.get().phases[0]; }

    @Test
    void groundShatterAndComboEntriesRunOnTheServer() throws ReflectiveOperationException {
        hold(gs(), null);
        // AUTO4's slam lands on the tenth tick, so nothing is fractured after nine.
        s.playAnimationSynchronized(AUTO4, 0);
        tick(9);
        assertNull(FractureBlockState.FRACTURES.get(Host.serverLevel));
        tick(1);
        // A five-block cross on the layer below, centered on (-1, -1, 2), with one sound at x −1,
        // z 2.
        assertEquals(Set.of(new BlockPos(-1, -1, 2), new BlockPos(0, -1, 2), new BlockPos(-2, -1, 2), new BlockPos(-1, -1, 1), new BlockPos(-1, -1, 3)),
                FractureBlockState.FRACTURES.get(Host.serverLevel).stream().map(f -> f.pos).collect(Collectors.toSet()));
        assertEquals(1, Host.serverLevel.sounds.size());
        assertEquals(-1, Host.serverLevel.sounds.get(0).x());
        assertEquals(2, Host.serverLevel.sounds.get(0).z());
        assertNull(FractureBlockState.FRACTURES.get(lp.m_9236_()), "server-side event");

        // Read before the colossus slam so its contact tick can be checked.
        Map<?, ?> armed = armed();
        hold(colossus(), Items.f_42415_);
        s.playAnimationSynchronized(OH_HEAVY_ATTACK, 0);
        // Counter set to 3. After the slam lands the combo-entry path leaves it at 1, and ARMED
        // holds the contact tick under the player id.
        s.getSkill(SkillSlots.BASIC_ATTACK).getDataManager().setData(SkillDataKeys.COMBO_COUNTER, 3);
        tick(5);
        long contact = Host.serverLevel.m_46467_();
        tick(1);
        // Skips the five blocks of the first slam; the next twenty belong to the colossus slam.
        List<FractureBlockState> rows = FractureBlockState.FRACTURES.get(Host.serverLevel).subList(5, 25);
        assertEquals(Set.of(1, 2, 3, 4, 5, 6), rows.stream().map(f -> f.pos.z()).collect(Collectors.toSet()), "four rows at stage 3");
        assertEquals(2, Host.serverLevel.sounds.size(), "one sound per slam");
        assertEquals(1, counter());
        assertEquals(contact, armed.get(sp.m_20148_()));
        // In powerstance the same slam enters the combo at 0 instead. Total fractures: 5 + 20 + 5
        // = 30.
        hold(gs(), ERItems.CLAYMORE.get());
        s.playAnimationSynchronized(OH_HEAVY_ATTACK, 0);
        s.getSkill(SkillSlots.BASIC_ATTACK).getDataManager().setData(SkillDataKeys.COMBO_COUNTER, 3);
        tick(6);
        assertEquals(0, counter(), "powerstance enters at auto1");
        assertEquals(5 + 4 * 5 + 5, FractureBlockState.FRACTURES.get(Host.serverLevel).size());
    }

    private static Map<?, ?> armed() throws ReflectiveOperationException {
        // ARMED is private and static, so reflection reads the live map.
        Field f = ComboEntryTracker.class.getDeclaredField("ARMED");
        f.setAccessible(true);
        return (Map<?, ?>) f.get(null);
    }

    /**
     * The assertions right after each call expect the server to have handled the message already.
     */
    private void left() { ERNetwork.CHANNEL.sendToServer(new LeftAttackMessage()); }

    @Test
    void dashLinkSendsTheOneHandedSwordChainToItsThirdAttack() {
        hold(sw(), Items.f_42415_);
        // Sprinting makes the light attack a dash.
        sp.m_6858_(true);
        assertTrue(light());
        assertSame(SwordAnimations.OH_DASH, anim(s));
        // After the one-handed sword dash the counter is 2, so the next light continues at the
        // third attack. The two-handed sword and one-handed greatsword dashes leave it at 0.
        assertEquals(2, counter());
        hold(sw(), null);
        ready();
        assertTrue(light());
        assertSame(SwordAnimations.DASH, anim(s));
        assertEquals(0, counter());
        hold(gs(), Items.f_42415_);
        ready();
        assertTrue(light());
        assertSame(OH_DASH, anim(s));
        assertEquals(0, counter());
    }

    @Test
    void comboGateKeepsTheMainHandCounterForLeftClips() {
        // Mixed stance: light attacks play the greatsword's one-handed chain and the message plays
        // the katana chain.
        hold(gs(), ka());
        assertTrue(light());
        assertSame(OH_AUTO1, anim(s));
        ready();
        left();
        assertSame(KA_AUTO1, anim(s));
        // The left clip leaves the main-hand counter at 1, so the next light plays OH_AUTO2.
        assertEquals(1, counter());
        ready();
        assertTrue(light());
        assertSame(OH_AUTO2, anim(s));
        ready();
        assertTrue(c.getSkill(SkillSlots.DODGE).requestExecute(null));
        assertEquals(0, counter(), "a right-hand action clip still resets it");
    }

    @Test
    void leftAttackMessagePlaysTheOffHandChain() {
        hold(gs(), ka());
        Dummy d = dummy(0.7, 1.5);
        left();
        assertSame(KA_AUTO1, anim(s));
        assertSame(KA_AUTO1, anim(c));
        tick(9);
        assertTrue(d.m_21223_() < 1000, "the left tool hits");
        // Rows: player state, expected clip. Air wins when sneaking, sprinting and airborne all
        // hold. With no state the chain continues at KA_AUTO2.
        Object[][] openers = {{"sneak", KA_SNEAK}, {"sprint", KA_DASH},
            {"air", KA_JUMP}, {"all", KA_JUMP}, {"", KA_AUTO2}};
        for (Object[] o : openers) {
            ready();
            String k = (String) o[0];
            // Each row sets sneak and sprint anew, so one row's flags do not carry into the next.
            sp.m_20260_(k.equals("sneak") || k.equals("all"));
            sp.m_6858_(k.equals("sprint") || k.equals("all"));
            if (k.equals("air") || k.equals("all")) {
                sp.onGround = false;
                sp.m_20334_(0, 0.2, 0);
            }
            left();
            assertSame(o[1], anim(s), k);
        }
        // Off hands that do not make a mixed stance: the powerstance claymore, empty and vanilla.
        // Waiting until no clip plays makes a null afterwards show the message was ignored.
        for (Item off : new Item[] {ERItems.CLAYMORE.get(), null, Items.f_42415_}) {
            hold(gs(), off);
            while (anim(s) != null) tick(1);
            left();
            assertNull(anim(s), "not mixed: " + off);
        }
        hold(gs(), sw());
        // Vanilla player mode blocks the message; switching back lets it play.
        s.playerMode = PlayerPatch.PlayerMode.VANILLA;
        left();
        assertNull(anim(s));
        s.playerMode = PlayerPatch.PlayerMode.EPICFIGHT;
        left();
        assertNotNull(anim(s));
    }

    @Test
    void leftChainOrderExpiryLoopAndBuffer() {
        hold(ka(), gs());
        // The greatsword left chain has four clips and wraps back to the first.
        for (var a : List.of(GS_AUTO1, GS_AUTO2, GS_AUTO3, GS_AUTO4, GS_AUTO1)) {
            ready();
            left();
            assertSame(a, anim(s));
        }
        hold(gs(), sw());
        // Sixty idle ticks let the previous chain lapse, so the sword chain starts at its head.
        tick(60);
        for (var a : List.of(SW_AUTO1, SW_AUTO2, SW_AUTO3)) {
            ready();
            left();
            assertSame(a, anim(s), "61 ticks after the last link the chain restarts at the head");
        }
        long t = Host.serverLevel.m_46467_();
        while (Host.serverLevel.m_46467_() < t + 60) tick(1);
        left();
        assertSame(SW_AUTO2, anim(s), "the sword loops to its second clip");
        t = Host.serverLevel.m_46467_();
        while (Host.serverLevel.m_46467_() <= t + 60) tick(1);
        left();
        assertSame(SW_AUTO1, anim(s));
        ready();
        // Pressed nine ticks into AUTO4. AUTO4 still plays 13 ticks later, and the left clip
        // starts on the next tick, 14 after the press.
        s.playAnimationSynchronized(AUTO4, 0);
        tick(9);
        left();
        tick(13);
        assertSame(AUTO4, anim(s));
        tick(1);
        assertSame(SW_AUTO2, anim(s), "a buffered press fires once the player can attack");
        ready();
        // Pressed on AUTO4's first tick, the buffer runs out before AUTO4 frees the player, so no
        // left clip follows.
        s.playAnimationSynchronized(AUTO4, 0);
        left();
        tick(30);
        assertNull(anim(s), "the buffer lasts 14 ticks");
    }

    @Test
    void guardGateCancelsAMixedStanceGuard() {
        hold(gs(), ka());
        // Mixed stance refuses guard, and neither the server nor the client layer plays anything.
        assertFalse(c.getSkill(SkillSlots.GUARD).requestExecute(null));
        assertNull(anim(s));
        assertNull(c.getClientAnimator().layerPlayer.getAnimation());
        hold(gs(), null);
        // Otherwise guard plays on the server's base animator, but on the client only on the layer
        // player, leaving the client's base empty.
        assertTrue(c.getSkill(SkillSlots.GUARD).requestExecute(null));
        assertSame(GUARD, anim(s));
        assertSame(GUARD, c.getClientAnimator().layerPlayer.getAnimation(), "upper-body layer on the client");
        assertNull(anim(c));
    }

    @Test
    void colossusHeavySwingReachesItsGrownLength() {
        hold(colossus(), null);
        // Six blocks away, beyond a plain greatsword's heavy reach as checked below.
        Dummy far = dummy(0, 6);
        assertTrue(press());
        release(0);
        // The stage reads MAX once the heavy is released, even with no ticks held.
        assertEquals(ColossusStage.MAX, ColossusStage.of(sp));
        tick(8);
        assertTrue(far.m_21223_() < 1000);
        hold(gs(), null);
        float health = far.m_21223_();
        heavyCost(0);
        tick(8);
        assertEquals(health, far.m_21223_(), "a plain greatsword keeps the base reach");
    }

    @Test
    void colossusStageThresholdsAndColliderChoice() {
        hold(colossus(), null);
        // Dummies at increasing distance; stage k reaches the first k + 1 of them.
        List<Dummy> at = List.of(dummy(0, 2), dummy(0, 3.5), dummy(0, 5), dummy(0, 6));
        assertEquals(0, ColossusStage.of(sp));
        assertEquals(List.of(at.get(0)), reach(Armatures.BIPED.get().toolR));
        assertTrue(press());
        // Rows: charge ticks, stage. Four ticks reach stage 1, eight stage 2 and sixteen stage 3.
        int[][] charge = {{3, 0}, {4, 1}, {7, 1}, {8, 2}, {15, 2}, {16, 3}};
        for (int[] k : charge) {
            while (s.getSkillChargingTicks() < k[0]) tick(1);
            assertEquals(k[1], ColossusStage.of(s), "charge " + k[0]);
            assertEquals(at.subList(0, k[1] + 1), reach(Armatures.BIPED.get().toolR));
            assertEquals(List.of(at.get(0)), reach(Armatures.BIPED.get().toolL), "off hand keeps the base reach");
        }
        release(0);
        ready();
        s.playAnimationSynchronized(WeaponArtAnimations.COLOSSUS_SLAYER_STRIKE, 0);
        // Rows: ticks into the slayer strike, stage. The strike grows on its own schedule,
        // reaching 3 at tick 17.
        int[][] slayer = {{1, 0}, {4, 1}, {8, 2}, {16, 2}, {17, 3}, {20, 3}};
        int ticks = 0;
        for (int[] k : slayer) {
            // Advances only by the difference from the previous row.
            tick(k[0] - ticks);
            ticks = k[0];
            assertEquals(k[1], ColossusStage.of(sp), "slayer at tick " + k[0]);
        }
        // The stage can also be read for a given clip: 3 for the powerstance run heavy, 0 for
        // auto1.
        assertEquals(3, ColossusStage.of(s, PS_RUN_HEAVY));
        assertEquals(0, ColossusStage.of(s, AUTO1));
        hold(gs(), null);
        ready();
        assertTrue(press());
        tick(16);
        assertEquals(0, ColossusStage.of(s), "only the Colossus grows");
        release(0);
    }

    private List<Entity> reach(Joint joint) {
        // Runs the heavy collider for HEAVY_ATTACK from 0 to 0.3 on the given joint. The hits are
        // sorted by m_20189_ so they compare with the dummies listed in spawn order.
        List<Entity> hit = HEAVY_COLLIDER.updateAndSelectCollideEntity(s, HEAVY_ATTACK.get(), 0, 0.3F, joint, 1);
        hit.sort(Comparator.comparingDouble(Entity::m_20189_));
        return hit;
    }
}
