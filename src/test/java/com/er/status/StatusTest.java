/*
 * Drives a running game server and client HUD through real hits, heals and ticks to check the
 * status buildup system end to end. Each test logs in a fresh player and spawns a 100-health mob,
 * arms one side, then asserts buildup counts, applied effects, health changes, HUD pixel counts
 * and sent particles. Buildup comes from weapon properties and built-in weapon statuses, and it is
 * scaled by heavy animations. When a target reaches its threshold, the status procs into effects,
 * resets to 0 and starts an immunity window. The occult bank and property auras are timed by
 * ticks, so many assertions depend on exact tick counts between calls.
 */
package com.er.status;

import static org.junit.jupiter.api.Assertions.*;

import com.er.config.ERConfig;
import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.ThrustAnimations;
import com.er.particle.ERParticles;
import com.er.registry.ERItems;
import com.er.weapon.OccultPool;
import com.er.weapon.PropertyAura;
import com.er.weapon.UniquePower;
import com.er.weapon.WeaponProperty;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Dummy;
import standin.Host;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Status buildup, its effects, the occult pool, property effects and particles, through hurt/heal/tick. */
class StatusTest {
    /**
     * Counter for login names, so each test's player gets a distinct name for the life of the JVM.
     */
    private static int logins;
    private ServerPlayer player;
    private LivingEntity mob;

    @BeforeEach
    void start() {
        // The server is started before every test, and the player and mob are made afterwards so
        // that each test starts with no buildup, effects or bank.
        Host.startServer();
        player = Host.login("status" + logins++);
        mob = mob();
    }

    private static LivingEntity mob() {
        // Spawns the mob at x = 8, y = 0, z = 0; the particle test expects its burst at that x and
        // z.
        LivingEntity m = Dummy.spawn(Host.serverLevel, 8, 0, 0);
        m.setBaseValue(Attributes.MAX_HEALTH, 100);
        // Fills the new maximum of 100 so that the damage and heal assertions can work from a
        // known starting health.
        m.m_21153_(100);
        return m;
    }
    private static ItemStack item(RegistryObject<Item> item) { return new ItemStack(item.get()); }
    /**
     * Looks up the skinned variant of a base weapon for one property; the lookup fails if the
     * registry has no such pair.
     */
    private static ItemStack skin(RegistryObject<Item> base, WeaponProperty p) { return item(ERItems.SKINNED.get(base).get(p)); }
    private static void hold(LivingEntity e, ItemStack s) { e.m_21008_(InteractionHand.MAIN_HAND, s); }
    /**
     * Returns the health lost, which can differ from the amount passed in once vulnerability,
     * curse or heavy multipliers apply. The damage source names the attacker, so the attacker's
     * weapon adds buildup, and the occult bank can trigger.
     */
    private static float hit(LivingEntity attacker, LivingEntity victim, float amount) {
        float h = victim.m_21223_();
        victim.m_6469_(victim.m_269291_().m_269333_(attacker), amount);
        return h - victim.m_21223_();
    }
    /**
     * Same measurement with a source that names no attacker, so no weapon buildup or banking can
     * come from it; the effect multipliers are checked through this path.
     */
    private static float hurt(LivingEntity victim, float amount) {
        float h = victim.m_21223_();
        victim.m_6469_(victim.m_269291_().m_269425_(), amount);
        return h - victim.m_21223_();
    }
    private static LivingEntityPatch<?> patch(LivingEntity e) { return EpicFightCapabilities.getEntityPatch(e, LivingEntityPatch.class); }
    private static void play(LivingEntity e, AssetAccessor<? extends StaticAnimation> a) { patch(e).playAnimationSynchronized(a, 0); }
    private static void ticks(int n) { for (int i = 0; i < n; i++) Host.tick(); }
    private static int stacks(LivingEntity e, StatusType t) { return StatusBuildup.stacks(e, t); }
    /**
     * Returns -1 when the effect is absent. Otherwise it returns the amplifier when the flag is
     * set, or the remaining duration, which the tests compare with configured tick counts.
     */
    private static int effect(LivingEntity e, MobEffect effect, boolean amplifier) {
        MobEffectInstance i = e.m_21124_(effect);
        return i == null ? -1 : amplifier ? i.m_19564_() : i.m_19557_();
    }
    /**
     * Only pixels that exactly match the fully opaque colour are counted, so blended edges are
     * left out. The tests turn bar fill into counts such as round(70 * value / 20) times the bar
     * height.
     */
    private static int hudPixels(int rgb) { // pixels of exactly this colour in the drawn HUD
        GuiGraphics g = new GuiGraphics(854, 480);
        Host.renderHud(g, 854, 480);
        int n = 0;
        for (int x = 0; x < 854; x++) for (int y = 0; y < 480; y++) if (g.image.getRGB(x, y) == (0xFF000000 | rgb)) n++;
        return n;
    }
    private static List<ParticleOptions> sentTypes() {
        List<ParticleOptions> out = new ArrayList<>();
        Host.serverLevel.sent.forEach(s -> out.add(s.type()));
        return out;
    }

    /**
     * A poisonous claymore adds 4 per hit, so five hits reach 20, which procs and resets the count
     * to 0.
     */
    @Test
    void weaponHitsBuildUpProcAndSyncThePlayersBar() {
        hold(mob, skin(ERItems.CLAYMORE, WeaponProperty.POISONOUS));
        hit(mob, player, 1);
        assertEquals(4, stacks(player, StatusType.POISON));
        // 4 of 20 fills round(70 * 4 / 20) = 14 columns across 3 rows, which gives 42 pixels.
        assertEquals(Math.round(70 * 4 / 20f) * 3, hudPixels(StatusType.POISON.barColor));
        for (int i = 0; i < 4; i++) hit(mob, player, 1);
        assertEquals(0, stacks(player, StatusType.POISON));
        assertEquals(1, effect(player, MobEffects.f_19614_, true));
        assertEquals(0, effect(player, MobEffects.f_19613_, true));
        assertEquals(70 * 3, hudPixels(StatusType.POISON.barColor), "a proc flashes the full bar");

        hold(player, item(ERItems.UCHIGATANA));
        hit(player, mob, 1);
        hold(player, item(ERItems.DARK_MOON_GREATSWORD));
        hit(player, mob, 1);
        hold(player, item(ERItems.BLASPHEMOUS_BLADE));
        hit(player, mob, 1);
        hurt(mob, 1);
        mob.m_6469_(mob.m_269291_().m_269104_(mob, player), 1);
        // Each of the three unique weapons adds 2 of its own status. The unarmed hurt and the
        // two-entity source add nothing, or the totals would exceed 2.
        assertEquals(List.of(2, 2, 2), List.of(stacks(mob, StatusType.BLEEDING), stacks(mob, StatusType.FROSTBITE), stacks(mob, StatusType.FIRE)));
    }

    @Test
    void effectsScaleDamageAndHealingAndADodgeClearsBurn() {
        mob.m_7292_(new MobEffectInstance(ERMobEffects.VULNERABLE.get(), 100, 0));
        // Vulnerable at amplifier 0 turns 10 damage into 11.5, a 1.15 factor. Cursed at amplifier
        // 1 turns 10 into 13.
        assertEquals(11.5f, hurt(mob, 10), 1e-4);
        mob.m_21195_(ERMobEffects.VULNERABLE.get());
        mob.m_7292_(new MobEffectInstance(ERMobEffects.CURSED.get(), 100, 1));
        assertEquals(13f, hurt(mob, 10), 1e-4);
        mob.m_7292_(new MobEffectInstance(ERMobEffects.BLEED_WOUND.get(), 100, 0));
        float h = mob.m_21223_();
        mob.m_5634_(4);
        // A bleed wound halves healing, so healing by 4 gives back only 2.
        assertEquals(h + 2, mob.m_21223_(), 1e-4);

        mob.m_7292_(new MobEffectInstance(ERMobEffects.BURN.get(), 100, 0));
        mob.m_20254_(5);
        Host.tick();
        // Burn persists through a tick while fire is set. Playing a roll and ticking once then
        // clears both the effect and the fire ticks.
        assertTrue(mob.m_21023_(ERMobEffects.BURN.get()));
        play(mob, Animations.BIPED_ROLL_FORWARD);
        Host.tick();
        assertFalse(mob.m_21023_(ERMobEffects.BURN.get()));
        assertEquals(0, mob.fireTicks);
    }

    @Test
    void erstatusCommandAddsRawBuildup() {
        // @e matches the mob and the player, so the result counts two targets.
        assertEquals(2, Host.command("/erstatus bleeding 7 @e"));
        assertEquals(7, stacks(mob, StatusType.BLEEDING));
        assertEquals(7, stacks(player, StatusType.BLEEDING));
        CommandSourceStack op = new CommandSourceStack(Host.serverLevel, player, 2), user = new CommandSourceStack(Host.serverLevel, player, 0);
        // The status name is matched regardless of case, and 2.6 is rounded to 3 stacks.
        assertEquals(1, Host.command(op, "erstatus Dark 2.6 @s"));
        assertEquals(3, stacks(player, StatusType.DARK));
        assertEquals(0, Host.command(op, "erstatus frost 5 @e"));
        // The failure message shows the name upper-cased, so unknown names fail after
        // normalisation.
        assertTrue(op.failures.get(0).getString().startsWith("Unknown status 'FROST'"));
        // A permission level of 0 is refused with no buildup, and the mob's earlier 7 is left
        // untouched.
        assertEquals(0, Host.command(user, "erstatus poison 5 @s"));
        assertEquals(0, stacks(player, StatusType.POISON));
        assertEquals(7, stacks(mob, StatusType.BLEEDING));
    }

    @Test
    void occultBankRestoresOnHitsAndShowsOnTheOverlay() {
        int occult = WeaponProperty.OCCULT.color();
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.OCCULT));
        // Taking 10 while holding an occult weapon banks 5, which the 4-row bar shows as round(70
        // * 5 / 20) = 18 columns, or 72 pixels.
        hit(mob, player, 10);
        assertEquals(Math.round(70 * 5 / 20f) * 4, hudPixels(occult));
        hit(player, mob, 1);
        // From 20 health, 20 - 10 + 0.5 = 10.5, so a light hit restores 10% of the 5 in the bank
        // and leaves 4.5.
        assertEquals(10.5f, player.m_21223_(), 1e-4);
        play(player, GreatswordAnimations.HEAVY_ATTACK);
        hit(player, mob, 1);
        patch(player).stopPlaying(GreatswordAnimations.HEAVY_ATTACK);
        // The heavy restores 0.9, which is 20% of 4.5, and leaves 5 - 0.5 - 0.9 = 3.6 in the bank.
        assertEquals(10.5f + 0.9f, player.m_21223_(), 1e-4);
        int shown = Math.round(70 * 3.6f / 20) * 4;
        assertEquals(shown, hudPixels(occult));
        // The bank survives BANK_TICKS - 1 ticks and is gone on the next tick. After that, hits
        // heal nothing.
        ticks(OccultPool.BANK_TICKS - 1);
        assertEquals(shown, hudPixels(occult));
        Host.tick();
        assertEquals(0, hudPixels(occult));
        float h = player.m_21223_();
        hit(player, mob, 1);
        assertEquals(h, player.m_21223_());
    }

    @Test
    void rawAndSharpGrantStrengthAndColossusHeaviesHitHarder() {
        // Being hit while holding a raw weapon grants strength at once, for the configured
        // duration.
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.RAW));
        hit(mob, player, 1);
        assertEquals(ERConfig.strengthTicks(), effect(player, MobEffects.f_19600_, false));
        player.m_21195_(MobEffects.f_19600_);
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.SHARP));
        hit(mob, player, 1);
        // Sharp gives nothing on being hit. The strength comes only on the first tick of a dodge
        // animation, and the removal then tick shows it is not granted again.
        Host.tick();
        assertFalse(player.m_21023_(MobEffects.f_19600_));
        play(player, Animations.BIPED_ROLL_FORWARD);
        Host.tick();
        assertEquals(ERConfig.strengthTicks(), effect(player, MobEffects.f_19600_, false));
        player.m_21195_(MobEffects.f_19600_);
        Host.tick();
        assertFalse(player.m_21023_(MobEffects.f_19600_), "only the first tick of a dodge");

        hold(player, item(ERItems.GREATSWORD_OF_SERPENT_HUNTING));
        // Serpent hunting deals 10 on an ordinary hit and 12 on a heavy hit, a factor of 1.2.
        assertEquals(10f, hit(player, mob, 10), 1e-4);
        play(player, GreatswordAnimations.HEAVY_ATTACK);
        assertEquals(12f, hit(player, mob, 10), 1e-4);
    }

    @Test
    void hitsBurstTheStatusParticleAndWieldersGiveOffAnAura() {
        ServerLevel level = Host.serverLevel;
        List<?> client = Minecraft.m_91087_().level.particleEngine.particles;
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.FROSTY));
        int before = client.size();
        hit(player, mob, 1);
        // The expected burst sits at 0.6 of the mob's height, spreads 0.4 of its width sideways
        // and 0.25 of its height vertically, and has a speed of 0.05.
        double y = mob.m_20186_() + mob.m_20206_() * 0.6, w = mob.m_20205_() * 0.4;
        assertEquals(List.of(new ServerLevel.Sent(ERParticles.FROSTBITE.get(), 8, y, 0, 6, w, mob.m_20206_() * 0.25, w, 0.05)), level.sent);
        // The client particle list grows by the same 6 that the server sent.
        assertEquals(6, client.size() - before);
        play(player, GreatswordAnimations.HEAVY_ATTACK);
        hit(player, mob, 1);
        patch(player).stopPlaying(GreatswordAnimations.HEAVY_ATTACK);
        // A heavy hit doubles the burst count from 6 to 12.
        assertEquals(12, level.sent.get(1).count());

        level.sent.clear();
        // Two aura intervals with no hits give two ambient sends of 2 particles each, centred on
        // the player's x.
        ticks(2 * PropertyAura.AMBIENT_INTERVAL);
        assertEquals(List.of(ERParticles.FROSTBITE.get(), ERParticles.FROSTBITE.get()), sentTypes());
        assertEquals(2, level.sent.get(0).count());
        assertEquals(player.m_20185_(), level.sent.get(0).x());
    }

    @Test
    void auraParticleFollowsTheWeapon() {
        Map<ItemStack, ParticleOptions> cases = Map.of(
                skin(ERItems.CLAYMORE, WeaponProperty.BLOODY), ERParticles.BLEEDING.get(),
                skin(ERItems.CLAYMORE, WeaponProperty.HOLY), ERParticles.SLASH_HOLY_SPARK.get(),
                skin(ERItems.LONG_SWORD, WeaponProperty.MAGIC), ERParticles.SLASH_MAGIC_SPARK.get(),
                item(ERItems.DARK_MOON_GREATSWORD), ERParticles.FROSTBITE.get(),
                item(ERItems.GOLDEN_ORDER_GREATSWORD), ERParticles.SLASH_HOLY_SPARK.get());
        // Each held weapon gets its own interval of ticks, and the sent list is cleared first, so
        // exactly one aura send is expected per case.
        for (Map.Entry<ItemStack, ParticleOptions> c : cases.entrySet()) {
            hold(player, c.getKey());
            Host.serverLevel.sent.clear();
            ticks(PropertyAura.AMBIENT_INTERVAL);
            assertEquals(List.of(c.getValue()), sentTypes(), c.getKey().toString());
        }
        // Neither the sharp skin nor these two unique weapons give off any aura.
        for (ItemStack none : List.of(skin(ERItems.CLAYMORE, WeaponProperty.SHARP), item(ERItems.GREATSWORD_OF_SOLITUDE), item(ERItems.UCHIGATANA))) {
            hold(player, none);
            Host.serverLevel.sent.clear();
            ticks(PropertyAura.AMBIENT_INTERVAL);
            assertEquals(List.of(), sentTypes());
        }
        // The sent list is still empty after the last loop, so a null power must send nothing at
        // all.
        PropertyAura.ambientLegendary(player, null);
        assertEquals(List.of(), sentTypes());
        PropertyAura.ambientLegendary(player, UniquePower.GOLDEN_ORDER);
        assertEquals(List.of(ERParticles.SLASH_HOLY_SPARK.get()), sentTypes());
    }

    @Test
    void resistanceRaisesTheThreshold() {
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.BLOODY));
        // With resistance 4, five bloody hits reach 20 without a proc, and the sixth, which brings
        // the total to 24, procs. The threshold therefore lies between 21 and 24.
        StatusSignal.setResistance(mob, 4);
        for (int i = 0; i < 5; i++) hit(player, mob, 1);
        assertEquals(20, stacks(mob, StatusType.BLEEDING));
        hit(player, mob, 1);
        assertEquals(0, stacks(mob, StatusType.BLEEDING));
        assertTrue(mob.m_21023_(ERMobEffects.BLEED_WOUND.get()));

        LivingEntity weak = mob(), plain = mob();
        StatusSignal.setResistance(weak, -100);
        // A large negative resistance is floored at a threshold of 1, so a single hit procs.
        assertEquals(1, StatusBuildup.thresholdFor(weak));
        hit(player, weak, 1);
        assertTrue(weak.m_21023_(ERMobEffects.BLEED_WOUND.get()));
        // Without resistance, the fifth hit (20) is the one that procs.
        for (int i = 0; i < 4; i++) hit(player, plain, 1);
        assertFalse(plain.m_21023_(ERMobEffects.BLEED_WOUND.get()));
        hit(player, plain, 1);
        assertTrue(plain.m_21023_(ERMobEffects.BLEED_WOUND.get()));
    }

    @Test
    void immunityWindowBlocksOnlyTheProccedStatus() {
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.BLOODY));
        for (int i = 0; i < 5; i++) hit(player, mob, 1);
        hit(player, mob, 1);
        assertEquals(0, stacks(mob, StatusType.BLEEDING));
        // The bleeding proc leaves other statuses free to build, so frost still adds 4.
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.FROSTY));
        hit(player, mob, 1);
        assertEquals(4, stacks(mob, StatusType.FROSTBITE));
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.BLOODY));
        // Counted from the proc, a bleeding hit at immunityTicks - 1 adds nothing, and one tick
        // later it adds the usual 4 again.
        ticks(StatusType.BLEEDING.immunityTicks() - 1);
        hit(player, mob, 1);
        assertEquals(0, stacks(mob, StatusType.BLEEDING));
        Host.tick();
        hit(player, mob, 1);
        assertEquals(4, stacks(mob, StatusType.BLEEDING));
    }

    @Test
    void buildupDecaysOnePointPerInterval() {
        int d = ERConfig.decayIntervalTicks();
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.BLOODY));
        hit(player, mob, 1);
        // The second hit lands halfway through the interval. The decay clock runs from the first
        // hit, so one point is lost d ticks after it: 8 becomes 7 at tick d, and 7 becomes 6 at
        // tick 2d.
        ticks(d / 2);
        hit(player, mob, 1);
        ticks(d - d / 2 - 1);
        assertEquals(8, stacks(mob, StatusType.BLEEDING), "a later hit does not restart the clock");
        Host.tick();
        assertEquals(7, stacks(mob, StatusType.BLEEDING));
        ticks(d - 1);
        assertEquals(7, stacks(mob, StatusType.BLEEDING));
        Host.tick();
        assertEquals(6, stacks(mob, StatusType.BLEEDING));
    }

    @Test
    void heavyHitsDoubleAndKatanasLoseAPoint() {
        LivingEntity katanaVictim = mob(), swordVictim = mob(), secondHeavyVictim = mob();
        hold(player, skin(ERItems.CLAYMORE, WeaponProperty.BLOODY));
        hit(player, mob, 1);
        play(player, GreatswordAnimations.HEAVY_ATTACK);
        hit(player, mob, 1);
        // A light hit adds 4 and a heavy hit adds 4 × 2 = 8, for 12 in total.
        assertEquals(12, stacks(mob, StatusType.BLEEDING));
        patch(player).stopPlaying(GreatswordAnimations.HEAVY_ATTACK);
        play(player, GreatswordAnimations.OH_SECOND_HEAVY_ATTACK);
        hit(player, secondHeavyVictim, 1);
        assertEquals(8, stacks(secondHeavyVictim, StatusType.BLEEDING), "the one-handed second heavy doubles too");
        patch(player).stopPlaying(GreatswordAnimations.OH_SECOND_HEAVY_ATTACK);

        hold(player, skin(ERItems.UCHIGATANA, WeaponProperty.BLOODY));
        hit(player, katanaVictim, 1);
        assertEquals(5, stacks(katanaVictim, StatusType.BLEEDING), "3 for the property, 2 for Cutting");
        // A katana run heavy doubles the 5 to 10, which gives 15.
        play(player, KatanaAnimations.RUN_HEAVY);
        hit(player, katanaVictim, 1);
        assertEquals(15, stacks(katanaVictim, StatusType.BLEEDING));

        hold(player, skin(ERItems.BROADSWORD, WeaponProperty.FROSTY));
        play(player, ThrustAnimations.CLAYMORE);
        hit(player, swordVictim, 1);
        // A thrust animation with a frosty broadsword adds 6.
        assertEquals(6, stacks(swordVictim, StatusType.FROSTBITE));
    }

    @Test
    void eachProcLeavesItsEffect() {
        for (Map.Entry<MobEffect, StatusType> e : Map.of(ERMobEffects.BLEED_WOUND.get(), StatusType.BLEEDING,
                ERMobEffects.VULNERABLE.get(), StatusType.FROSTBITE, ERMobEffects.BURN.get(), StatusType.FIRE,
                ERMobEffects.CURSED.get(), StatusType.DARK).entrySet()) {
            // Each proc effect is harmful and uses its status's bar colour.
            assertEquals(MobEffectCategory.HARMFUL, e.getKey().m_19483_());
            assertEquals(e.getValue().barColor, e.getKey().m_19484_());
        }
        // The array size and the named slots below assume exactly five status types, with
        // BLEEDING, FROSTBITE, POISON, FIRE and DARK at ordinals 0 to 4.
        LivingEntity[] v = new LivingEntity[5];
        for (StatusType t : StatusType.values()) {
            v[t.ordinal()] = mob();
            Host.serverLevel.sent.clear();
            // Adding 20 raw buildup reaches the default threshold, so each mob procs at once. The
            // first send is the proc burst: 18 for bleeding, 20 for fire and 16 for the other
            // three.
            StatusBuildup.add(v[t.ordinal()], player, t, 20, false);
            assertEquals(t == StatusType.BLEEDING ? 18 : t == StatusType.FIRE ? 20 : 16, Host.serverLevel.sent.get(0).count(), t.name());
        }
        LivingEntity bleed = v[0], frost = v[1], poison = v[2], fire = v[3], dark = v[4];
        // Bleeding and frostbite each take 17 at once from the 100 health, while the poison mob
        // stays at 100.
        assertEquals(83f, bleed.m_21223_(), 1e-4);
        assertEquals(ERConfig.bleedWoundTicks(), effect(bleed, ERMobEffects.BLEED_WOUND.get(), false));
        assertEquals(83f, frost.m_21223_(), 1e-4);
        assertEquals(ERConfig.frostVulnerableTicks(), effect(frost, ERMobEffects.VULNERABLE.get(), false));
        assertEquals(List.of(1, 0, 100f), List.of(effect(poison, MobEffects.f_19614_, true), effect(poison, MobEffects.f_19613_, true), poison.m_21223_()));
        assertEquals(ERConfig.fireBurnTicks(), effect(fire, ERMobEffects.BURN.get(), false));
        // The fire proc sets fire for fireBurnSeconds seconds, converted at 20 ticks per second.
        assertEquals(ERConfig.fireBurnSeconds() * 20, fire.fireTicks);
        assertEquals(List.of(1, 1), List.of(effect(dark, MobEffects.f_19615_, true), effect(dark, ERMobEffects.CURSED.get(), true)));
    }

    @Test
    void damageMultipliersStack() {
        mob.m_7292_(new MobEffectInstance(ERMobEffects.VULNERABLE.get(), 100, 1));
        mob.m_7292_(new MobEffectInstance(ERMobEffects.CURSED.get(), 100, 1));
        // The two amplifier 1 effects turn 10 into 16. The heavy then scales this by 1.2, as it
        // did for serpent hunting: 16 × 1.2 = 19.2.
        assertEquals(16f, hurt(mob, 10), 1e-4);
        hold(player, item(ERItems.GREATSWORD_OF_SERPENT_HUNTING));
        play(player, GreatswordAnimations.HEAVY_ATTACK);
        assertEquals(19.2f, hit(player, mob, 10), 1e-4);
    }

    @Test
    void bankBanksFinalDamageExtendsOnBankingAndExpires() {
        hold(player, item(ERItems.CLAYMORE));
        // This 4 is taken with a non-occult weapon, so it is not banked, as the next hit shows.
        hit(mob, player, 4);
        hold(player, item(ERItems.MOONKNIGHT_GREATSWORD));
        float h = player.m_21223_();
        hit(player, mob, 1);
        assertEquals(h, player.m_21223_(), "nothing banked without an occult weapon");
        player.m_7292_(new MobEffectInstance(ERMobEffects.VULNERABLE.get(), 300, 0));
        // Under vulnerable, each 4 becomes 4.6 of final damage, and half of each is banked. That
        // gives 2.3 + 2.3 = 4.6, so a later hit restores 10%, or 0.46.
        hit(mob, player, 4);
        ticks(OccultPool.BANK_TICKS / 2);
        hit(mob, player, 4);
        // The second banking restarted the window, so the bank is still alive BANK_TICKS - 1 ticks
        // after it, and it expires one tick later.
        ticks(OccultPool.BANK_TICKS - 1);
        h = player.m_21223_();
        hit(player, mob, 1);
        assertEquals(h + 0.46f, player.m_21223_(), 1e-4);
        Host.tick();
        h = player.m_21223_();
        hit(player, mob, 1);
        assertEquals(h, player.m_21223_());
    }
}
