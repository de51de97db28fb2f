/*
 * Drives the client side of a running local session: movement input, the custom jump arc, HUD
 * status bars, particles sent from the server, weapon trails and their colours, item model
 * properties, and key presses through the real window. Each test logs in afresh, releases every
 * key mapping and lets 12 ticks pass before reading the player patch from ClientEngine. Helpers
 * give both players the same item, press jump for exactly one tick, render the HUD into an image
 * to count pixels of one colour, and rewrite the common config file. conf saves the file's
 * original text on its first call in a test, and restore writes it back and reloads, so config
 * edits never outlast a test.
 */
package com.er.client;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.LeftHandAnimations;
import com.er.particle.ERParticles;
import com.er.registry.ERItems;
import com.er.skill.GreatswordHeavySkill;
import com.er.status.ERNetwork;
import com.er.status.StatusBuildup;
import com.er.status.StatusType;
import com.er.weapon.WeaponProperties;
import com.er.weapon.WeaponProperty;
import com.mojang.blaze3d.platform.InputConstants;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.item.ItemPropertyFunction;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;
import standin.Host;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.client.particle.AbstractTrailParticle;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.config.ClientConfig;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** The client dist's jobs: input, the jump arc, HUD bars, particles, weapon trails, item models and key mappings. */
class ClientTest {
    static final Path CONF = Host.configFile("er_animations-common.toml");
    static final int W = 300, H = 200;
    /**
     * The config text saved by the first conf call of a test; null means there is nothing for
     * restore to undo.
     */
    static String savedConf;
    static double push; // an outside upward impulse inside the local player's next tick
    ServerPlayer sp;
    LocalPlayer lp;
    Minecraft mc;
    LocalPlayerPatch patch;

    /**
     * Registered once for the class, because listeners on the global event bus outlive any single
     * test.
     */
    @BeforeAll static void listen() { MinecraftForge.EVENT_BUS.addListener(ClientTest::impulse); }

    static void impulse(LivingEvent.LivingTickEvent e) {
        // Acts only while a push is pending and only on the local player; push is reset
        // afterwards, so an impulse applies for a single tick.
        if (push == 0 || e.getEntity() != Host.localPlayer()) return;
        Vec3 m = e.getEntity().m_20184_();
        e.getEntity().m_20334_(m.f_82479_, m.f_82480_ + push, m.f_82481_);
        push = 0;
    }

    @BeforeEach void setUp() {
        Host.startServer();
        sp = Host.login("client");
        lp = Host.localPlayer();
        mc = Minecraft.m_91087_();
        mc.f_91066_.f_92062_ = false;
        // Every mapping is released, so a key left down by an earlier test cannot steer this one.
        KeyMapping.ALL.values().forEach(k -> k.setDown(false));
        ticks(12);
        patch = ClientEngine.getInstance().getPlayerPatch();
    }

    @AfterEach void restore() throws IOException {
        if (savedConf == null) return;
        Files.writeString(CONF, savedConf);
        savedConf = null;
        Host.loadConfigs(true);
    }

    static void conf(String... kv) throws IOException {
        String s = Files.readString(CONF);
        if (savedConf == null) savedConf = s;
        // kv holds key, value pairs; the group keeps the indentation and the "key = " part, and
        // only the first matching line changes.
        for (int i = 0; i < kv.length; i += 2) s = s.replaceFirst("(?m)^(\\s*" + kv[i] + " = ).*$", "$1" + kv[i + 1]);
        Files.writeString(CONF, s);
        Host.loadConfigs(true);
    }

    static void ticks(int n) { for (int i = 0; i < n; i++) Host.tick(); }

    void hold(InteractionHand hand, Item item) {
        sp.m_21008_(hand, new ItemStack(item));
        lp.m_21008_(hand, new ItemStack(item));
    }

    double[] jump(int n) { // jump pressed for one tick; the heights after each of n ticks
        double[] y = new double[n];
        mc.f_91066_.f_92089_.setDown(true);
        for (int i = 0; i < n; i++) {
            Host.tick();
            // Released after the first tick, so exactly one tick sees the press; heights are
            // recorded after every tick.
            mc.f_91066_.f_92089_.setDown(false);
            y[i] = lp.m_20186_();
        }
        return y;
    }

    static int pixels(int rgb) {
        GuiGraphics g = new GuiGraphics(W, H);
        Host.renderHud(g, W, H);
        int n = 0;
        // OR-ing in 0xFF000000 forces full alpha, so only fully opaque pixels of that colour
        // count; every call renders into a fresh image.
        for (int x = 0; x < W; x++) for (int y = 0; y < H; y++) if (g.image.getRGB(x, y) == (0xFF000000 | rgb)) n++;
        return n;
    }

    static List<TrailInfo> trails(AnimationAccessor<? extends StaticAnimation> anim) {
        return anim.get().getProperty(ClientAnimationProperties.TRAIL_EFFECT).orElseThrow();
    }

    @Test void loginInputAnimatorAndChargingBar() {
        ClientConfig.combatPreferredItems.clear();
        // The list is cleared and then setUp logs in again, so the check below proves that login
        // itself adds every weapon and skinned weapon.
        setUp();
        List<RegistryObject<Item>> all = new ArrayList<>(ERItems.ALL_WEAPONS);
        all.addAll(ERItems.SKINNED_WEAPONS);
        for (RegistryObject<Item> w : all) assertTrue(ClientConfig.combatPreferredItems.contains(w.get()), w.getId().toString());

        mc.f_91066_.keyUp.setDown(true);
        Host.tick();
        // Forward alone gives 1; with sneak held as well, 0.5.
        assertEquals(1f, lp.input.f_108567_);
        mc.f_91066_.keyShift.setDown(true);
        Host.tick();
        assertEquals(.5f, lp.input.f_108567_, 1e-6); // vanilla's 0.3 sneak raised
        mc.f_91066_.keyUp.setDown(false);
        mc.f_91066_.keyShift.setDown(false);

        ClientAnimator animator = patch.getClientAnimator();
        assertSame(GreatswordAnimations.JUMP_LIVING, animator.getLivingAnimation(LivingMotions.JUMP));
        assertSame(GreatswordAnimations.SNEAK_WALK, animator.getLivingAnimation(LivingMotions.SNEAK));
        assertSame(GreatswordAnimations.SNEAK_IDLE, animator.getLivingAnimation(LivingMotions.KNEEL));

        hold(MAIN_HAND, ERItems.CLAYMORE.get());
        ticks(2);
        EpicFightKeyMappings.GUARD.setDown(true);
        assertTrue(patch.getSkill(SkillSlots.GUARD).requestExecute(null));
        Host.tick();
        assertInstanceOf(GuardSkill.class, patch.getHoldingSkill());
        // While the guard holds, the track colour appears; once the heavy skill holds instead, the
        // count is zero.
        assertTrue(pixels(0x303030) > 0); // Epic Fight's charging bar track
        EpicFightKeyMappings.GUARD.setDown(false);
        ticks(30);
        EpicFightKeyMappings.WEAPON_INNATE_SKILL.setDown(true);
        assertTrue(patch.getSkill(SkillSlots.WEAPON_INNATE).requestExecute(null));
        Host.tick();
        assertInstanceOf(GreatswordHeavySkill.class, patch.getHoldingSkill());
        assertEquals(0, pixels(0x303030));
    }

    @Test void jumpArcHeightsThenSprintPushFromTheHeldKey() {
        lp.m_6858_(true);
        lp.m_146922_(90);
        mc.f_91066_.f_92089_.setDown(true);
        double[] y = new double[17];
        // The update clause runs after i++, so y[i - 1] stores the height after tick i.
        for (int i = 0; i < 17; i++, y[i - 1] = lp.m_20186_()) Host.tick();
        // wind-up, ease-out rise to 1.35, hang, then ordinary gravity
        assertArrayEquals(new double[] {0, 0, 0, .4125, .75, 1.0125, 1.2, 1.3125, 1.35, 1.35, 1.35,
                1.2716, 1.1164, .8858, .5815, .2049, 0}, y, 1e-3);
        // The arc changes only height; x stays at 0 the whole way.
        assertEquals(0, lp.m_20185_());
        Host.tick(); // the held key starts the next arc on landing, with the sprint push along yaw 90 (-x)
        assertTrue(lp.m_20185_() < -.1);
    }

    @Test void jumpArcOffByConfigAndNotStartedInALockingState() throws IOException {
        patch.playAnimationInClientSide(Animations.BIPED_ROLL_FORWARD, 0); // locks movement, forbids attacks
        // All six heights stay 0 while the roll locks movement.
        for (double y : jump(6)) assertEquals(0, y);
        ticks(10);
        patch.playAnimationInClientSide(GreatswordAnimations.AUTO1, 0); // forbids attacks, movement free
        // 0.4125 is the arc's first rising height, so the attack delays nothing.
        assertEquals(.4125, jump(4)[3], 1e-3);
        assertSame(GreatswordAnimations.AUTO1, patch.getClientAnimator().animationPlayer.getAnimation()); // the jump leaves the attack playing
        ticks(20);
        conf("enabled", "false");
        assertEquals(.42, jump(1)[0], 1e-6); // vanilla's impulse at once, no wind-up
    }

    @Test void jumpArcEndedByImpulseAndByLanding() throws IOException {
        // 0.75 after five ticks matches the fifth height of the arc table.
        assertEquals(.75, jump(5)[4], 1e-3);
        assertSame(GreatswordAnimations.JUMP_LIVING, patch.getClientAnimator().animationPlayer.getAnimation()); // idle jump plays the jump
        // A push of 0.6 lands inside the next tick; a rise of more than 0.5 on the tick after
        // shows the arc no longer steers.
        push = .6;
        Host.tick();
        double y = lp.m_20186_();
        Host.tick();
        assertTrue(lp.m_20186_() - y > .5); // free flight, not the arc's 0.1875 step
        ticks(40);
        // A peak of 1.0 and a two-second hang would hold the player at height 1; the solid block
        // at the origin gives a landing at exactly 1, and once the block is removed the player
        // falls below 0.9.
        conf("peak_height", "1.0", "hang_seconds", "2.0");
        jump(4);
        mc.level.setSolid(new BlockPos(0, 0, 0), true);
        ticks(6);
        assertTrue(lp.m_20096_());
        assertEquals(1, lp.m_20186_(), 1e-6);
        mc.level.setSolid(new BlockPos(0, 0, 0), false);
        ticks(4);
        assertTrue(lp.m_20186_() < .9); // landing ended the hang
    }

    @Test void jumpAttackCarriesTaperedMomentumAndSuppressesTheHop() {
        lp.m_20334_(0, 0, .4);
        jump(3);
        patch.playAnimationInClientSide(GreatswordAnimations.JUMP, 0);
        double[] dz = new double[13];
        // dz[i] starts as minus z before the tick and gets z after it, so each entry is the
        // distance moved along z in that tick.
        for (int i = 0; i < 13; i++, dz[i - 1] += lp.m_20189_()) {
            dz[i] = -lp.m_20189_();
            Host.tick();
        }
        // launch 0.4 * 0.75; x0.8 until 0.4 s into the swing, x0.6, x0.3, nothing from 0.6 s
        assertArrayEquals(new double[] {.3, .24, .24, .24, .24, .24, .24, .24, .18, .18, .09, .09, 0}, dz, 1e-3);
        ticks(2);
        assertTrue(lp.m_20096_());
        lp.m_20334_(0, .42, 0);
        Host.tick();
        // After landing, an upward speed of 0.42 gives no rise while the jump attack plays; 30
        // ticks later the same speed reaches 0.42.
        assertEquals(0, lp.m_20186_()); // hop suppressed while the jump attack plays
        ticks(30);
        lp.m_20334_(0, .42, 0);
        Host.tick();
        assertEquals(.42, lp.m_20186_(), 1e-6);
    }

    @Test void hudBarsForBuildupAndOccult() {
        // stacks is at least 1 even when the threshold is below 2.
        int th = StatusBuildup.thresholdFor(sp), stacks = Math.max(1, th / 2), frost = StatusType.FROSTBITE.barColor, occult = WeaponProperty.OCCULT.color();
        StatusBuildup.add(sp, null, StatusType.FROSTBITE, stacks, false);
        ERNetwork.sendOccultPool(sp, lp.m_21233_() / 4, 20);
        // Width is 70 pixels at full: with a threshold of 10, five stacks give round(35) × 3 =
        // 105; a quarter-health pool gives round(17.5) = 18 columns × 4 rows = 72.
        assertEquals(Math.round(70f * stacks / th) * 3, pixels(frost)); // 3 rows under the light edge
        assertEquals(Math.round(70 / 4f) * 4, pixels(occult));
        mc.f_91066_.f_92062_ = true;
        // With that flag set, or with any screen open, neither bar draws.
        assertEquals(0, pixels(frost) + pixels(occult));
        mc.f_91066_.f_92062_ = false;
        mc.f_91080_ = new Screen();
        assertEquals(0, pixels(frost) + pixels(occult));
        mc.f_91080_ = null;
        ticks(20);
        assertEquals(0, pixels(occult)); // the bank lapsed
    }

    @Test void buildupBarFillsFlashesOnProcAndDecays() throws InterruptedException {
        int th = StatusBuildup.thresholdFor(sp), poison = StatusType.POISON.barColor, dark = StatusType.DARK.barColor;
        StatusBuildup.add(sp, null, StatusType.DARK, 2, false);
        StatusBuildup.add(sp, null, StatusType.POISON, 3, false);
        assertEquals(Math.round(70f * 3 / th) * 3, pixels(poison));
        assertEquals(Math.round(70f * 2 / th) * 3, pixels(dark));
        // Adding th stacks reaches the threshold and procs poison.
        StatusBuildup.add(sp, null, StatusType.POISON, th, false);
        assertEquals(70 * 3, pixels(poison)); // full flash on the proc
        // Sleeps 2.1 seconds of real time with no ticks in between before checking.
        Thread.sleep(2100);
        assertEquals(0, pixels(poison)); // flash over
        // Dark dropped from 2 stacks to 1.
        assertEquals(Math.round(70f / th) * 3, pixels(dark)); // one stack decayed
    }

    @Test void particlesTheServerSendsComeFromTheirProviders() {
        List<Particle> list = mc.level.particleEngine.particles;
        Map<SimpleParticleType, StatusParticle.Style> styles = Map.of(ERParticles.FROSTBITE.get(), StatusParticle.Style.FROST,
                ERParticles.POISON.get(), StatusParticle.Style.POISON, ERParticles.DARK.get(), StatusParticle.Style.DARK,
                ERParticles.EMBER.get(), StatusParticle.Style.EMBER);
        // Each type is spawned once from the server; the newest particle must take its Style's
        // gravity and friction, a lifetime in [lifeMin, lifeMin + lifeVar) and a size within the
        // style's range scaled by 0.2.
        styles.forEach((type, style) -> {
            Host.serverLevel.m_8767_(type, 0, 5, 0, 0, 0, 0, 0, 0);
            StatusParticle p = (StatusParticle) list.get(list.size() - 1);
            assertEquals(List.of(style.gravity, style.friction), List.of(p.f_107226_, p.f_172258_));
            assertTrue(p.f_107225_ >= style.lifeMin && p.f_107225_ < style.lifeMin + style.lifeVar, style + " life");
            assertTrue(p.f_107663_ >= .2f * style.sizeMin && p.f_107663_ <= .2f * (style.sizeMin + style.sizeVar), style + " size");
        });
        Host.serverLevel.m_8767_(ERParticles.BLEEDING.get(), 0, 5, 0, 0, 0, 0, 0, 0);
        // Index 4 because the four map entries were spawned first; this needs an empty list at the
        // start and one particle per send.
        assertInstanceOf(BleedingParticle.class, list.get(4));
        Host.serverLevel.m_8767_(ERParticles.SLASH_MOON_SPARK.get(), 0, 5, 0, 0, 0, 0, 0, 0);
        Particle spark = list.get(5);
        assertInstanceOf(SlashParticle.class, spark);
        ticks(3);
        // After 3 ticks the drop sits below 5 while the spark stays at 5.
        assertTrue(list.get(4).f_107213_ < 5 && spark.f_107213_ == 5); // the drop falls, the spark holds
        ticks(40);
        // 40 more ticks expire every particle.
        assertTrue(list.isEmpty());
    }

    @Test void trailsCarryTheirPropertiesAndTheSwingSpawnsTheRebuiltBand() throws ReflectiveOperationException {
        TrailInfo t = trails(GreatswordAnimations.AUTO1).get(0);
        assertEquals(List.of("Tool_R", MAIN_HAND, .05f, .4f, 3), List.of(t.joint(), t.hand(), t.startTime(), t.endTime(), t.trailLifetime()));
        assertEquals(List.of(0.0, 0.0, -.3, 0.0, 0.0, -2.1), List.of(t.start().f_82479_, t.start().f_82480_, t.start().f_82481_, t.end().f_82479_, t.end().f_82480_, t.end().f_82481_));
        assertEquals(-1.88, trails(KatanaAnimations.AUTO1).get(0).end().f_82481_);
        List<TrailInfo> dual = trails(GreatswordAnimations.PS_AIR_HEAVY);
        assertEquals(List.of("Tool_R", MAIN_HAND, "Tool_L", OFF_HAND), List.of(dual.get(0).joint(), dual.get(0).hand(), dual.get(1).joint(), dual.get(1).hand()));

        hold(MAIN_HAND, ERItems.GREATSWORD_OF_SERPENT_HUNTING.get());
        patch.playAnimationInClientSide(GreatswordAnimations.HEAVY_ATTACK, 0);
        List<Particle> list = mc.level.particleEngine.particles;
        // Waits up to 40 ticks for the first particle.
        for (int i = 0; i < 40 && list.isEmpty(); i++) Host.tick();
        AbstractTrailParticle<?> p = (AbstractTrailParticle<?>) list.get(0);
        // This weapon draws white at RADIANT_ALPHA.
        assertArrayEquals(new float[] {1, 1, 1, TrailColors.RADIANT_ALPHA}, new float[] {p.f_107227_, p.f_107228_, p.f_107229_, p.f_107230_});
        assertEquals(8, p.f_107225_); // lifetime 3 grown x2.5 with the heavy swing's band
        Field f = AbstractTrailParticle.class.getDeclaredField("trailInfo");
        f.setAccessible(true);
        TrailInfo band = (TrailInfo) f.get(p);
        // The heavy swing's band grows the end from -2.1 to -5.4.
        assertEquals(-5.4, band.end().f_82481_, 1e-9);
        assertEquals("textures/particle/radiant_trail.png", band.texture().m_135815_());
    }

    @Test void trailColourPerPropertyAndLegendary() {
        ItemStack c = new ItemStack(ERItems.CLAYMORE.get());
        assertArrayEquals(TrailColors.NEUTRAL, TrailColors.of(c));
        for (WeaponProperty p : List.of(WeaponProperty.SHARP, WeaponProperty.RAW, WeaponProperty.REFINED)) {
            WeaponProperties.set(c, p);
            assertArrayEquals(TrailColors.NEUTRAL, TrailColors.of(c), p.id());
        }
        WeaponProperties.set(c, WeaponProperty.FROSTY); // 0x5AB6E6 scaled to a full blue, 10% white
        float[] frosty = {.4522f, .8122f, 1};
        assertArrayEquals(frosty, TrailColors.of(c), 1e-3f);
        assertEquals(TrailColors.ALPHA, TrailColors.alphaFor(c));
        // The skinned frosty uchigatana gets the same colour as the FROSTY property set on a
        // claymore.
        assertArrayEquals(frosty, TrailColors.of(new ItemStack(ERItems.SKINNED.get(ERItems.UCHIGATANA).get(WeaponProperty.FROSTY).get())), 1e-3f);
        ItemStack moon = new ItemStack(ERItems.DARK_MOON_GREATSWORD.get()); // 0xA8D6FF
        assertArrayEquals(new float[] {.6929f, .8553f, 1}, TrailColors.of(moon), 1e-3f);
        assertEquals(TrailColors.RADIANT_ALPHA, TrailColors.alphaFor(moon));
        assertArrayEquals(new float[] {1, 1, 1}, TrailColors.of(new ItemStack(ERItems.GREATSWORD_OF_SERPENT_HUNTING.get())));
    }

    static Item item(String ns, String path) { // vanilla, or an Epic Fight weapon (not stood in) registered here
        ResourceLocation id = new ResourceLocation(ns, path);
        Item i = BuiltInRegistries.ITEM.m_7745_(id);
        // If the lookup gives null, a plain Item is registered under that id.
        return i != null ? i : BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties()));
    }

    @Test void bladeLengthPerIdFamily() {
        Map<Item, Double> want = new HashMap<>();
        want.put(ERItems.CLAYMORE.get(), 3.347);
        want.put(ERItems.UCHIGATANA.get(), 2.906);
        want.put(ERItems.SKINNED.get(ERItems.LONG_SWORD).get(WeaponProperty.HOLY).get(), 2.578); // through its base
        want.put(ERItems.GREATSWORD_OF_SERPENT_HUNTING.get(), null);
        want.put(item("minecraft", "iron_sword"), 1.647);
        want.put(item("minecraft", "stick"), null);
        want.put(item("epicfight", "iron_tachi"), 2.975);
        want.put(item("epicfight", "netherite_greatsword"), 3.347);
        want.put(item("epicfight", "iron_dagger"), null);
        want.put(item("epicfight", "bokken"), null);
        // null means no length for the item; the failure message carries the registry id.
        want.forEach((i, len) -> assertEquals(len, WeaponTrails.lengthFor(new ItemStack(i)), String.valueOf(BuiltInRegistries.ITEM.m_7981_(i))));
    }

    @Test void bandGrowthPerStageAndLengthPerBlade() {
        TrailInfo base = trails(GreatswordAnimations.AUTO1).get(0);
        hold(MAIN_HAND, ERItems.GREATSWORD_OF_SERPENT_HUNTING.get());
        TrailInfo rest = TrailBand.rebuild(base, patch, GreatswordAnimations.AUTO1), grown = TrailBand.rebuild(base, patch, GreatswordAnimations.HEAVY_ATTACK);
        assertEquals(List.of(-2.1, 3, 1f, 15), List.of(rest.end().f_82481_, rest.trailLifetime(), rest.b(), rest.blockLight()));
        // Rounding to six decimals lets the grown end compare exactly with -5.4.
        assertEquals(List.of(-5.4, 8), List.of(Math.round(grown.end().f_82481_ * 1e6) / 1e6, grown.trailLifetime()));
        hold(MAIN_HAND, ERItems.LONG_SWORD.get());
        TrailInfo sword = TrailBand.rebuild(base, patch, GreatswordAnimations.AUTO1);
        // The band runs from its start at -0.3 by 0.537795 per block of blade: -0.3 - 0.537795 ×
        // 2.578 ≈ -1.68644 for the long sword.
        assertEquals(-.3 - .537795 * 2.578, sword.end().f_82481_, 1e-5);
        assertEquals(List.of(3, -1, "textures/particle/steel_trail.png"), List.of(sword.trailLifetime(), sword.blockLight(), sword.texture().m_135815_()));
        hold(MAIN_HAND, Items.f_42416_);
        assertSame(base, TrailBand.rebuild(base, patch, GreatswordAnimations.HEAVY_ATTACK)); // an uncovered item keeps the band
    }

    @Test void itemModelsGlowAndReportColossusStageAndEmergence() {
        for (String id : List.of("claymore", "uchigatana_frosty", "moonknight_greatsword_spectral")) {
            BakedModel m = ModelManager.bakedModels.get(new ModelResourceLocation("er_animations", id, "inventory"));
            assertInstanceOf(EmissiveModelWrapper.class, m, id);
            int[] v = m.m_213637_(null, null, null).get(0).m_111303_();
            // Vertex data has a stride of 8, so the loop checks the element at offset 6 of every
            // vertex; the plain model has 0 there.
            for (int i = 6; i < v.length; i += 8) assertEquals(0xF000F0, v[i]);
        }
        BakedModel plain = ModelManager.bakedModels.get(new ModelResourceLocation("minecraft", "iron_sword", "inventory"));
        assertFalse(plain instanceof EmissiveModelWrapper);
        assertEquals(0, plain.m_213637_(null, null, null).get(0).m_111303_()[6]);

        Item colossus = ERItems.GREATSWORD_OF_SERPENT_HUNTING.get();
        ItemPropertyFunction stage = ItemProperties.getProperty(colossus, ColossusModelProperty.STAGE);
        hold(MAIN_HAND, colossus);
        ItemStack held = lp.m_21205_();
        assertEquals(0, stage.call(held, mc.level, lp, 0));
        patch.playAnimationInClientSide(GreatswordAnimations.HEAVY_CHARGE, 0);
        patch.chargingTicks = 8;
        // Eight charging ticks during HEAVY_CHARGE give stage 2.
        assertEquals(2, stage.call(held, mc.level, lp, 0));
        patch.playAnimationInClientSide(GreatswordAnimations.HEAVY_ATTACK, 0);
        // HEAVY_ATTACK gives 3 only for the held stack with the player; a fresh stack or a null
        // entity gives 0.
        assertEquals(List.of(3f, 0f, 0f), List.of(stage.call(held, mc.level, lp, 0), stage.call(new ItemStack(colossus), mc.level, lp, 0), stage.call(held, mc.level, null, 0)));
        Item spectral = ERItems.MOONKNIGHT_SPECTRAL.get();
        // With no entity, the spectral item reads as fully emerged, 7.
        assertEquals(7, ItemProperties.getProperty(spectral, MoonknightEmergeProperty.EMERGE).call(new ItemStack(spectral), mc.level, null, 0));
    }

    @Test void moonknightEmergeStepsEveryTwoTicksAndRestartsAfterAGap() {
        ItemPropertyFunction emerge = ItemProperties.getProperty(ERItems.MOONKNIGHT_SPECTRAL.get(), MoonknightEmergeProperty.EMERGE);
        ItemStack s = new ItemStack(ERItems.MOONKNIGHT_SPECTRAL.get());
        float[] steps = new float[18];
        // The tick sits in the update clause, so each step is read before its tick: the value
        // rises by 1 every two ticks and stops at 7.
        for (int i = 0; i < 18; i++, Host.tick()) steps[i] = emerge.call(s, mc.level, lp, 0);
        assertArrayEquals(new float[] {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 7, 7}, steps);
        Host.tick();
        assertEquals(7, emerge.call(s, mc.level, lp, 0)); // a gap of one step keeps it
        ticks(3);
        assertEquals(0, emerge.call(s, mc.level, lp, 0)); // a longer gap starts it over
        ticks(2);
        assertEquals(1, emerge.call(s, mc.level, lp, 0));
    }

    static void xdo(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(List.of("xdotool"));
        cmd.addAll(List.of(args));
        // inheritIO shows xdotool's output; a non-zero exit fails the test with the command line.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor(), String.join(" ", cmd));
    }

    static void tickUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 20 rounds, with a 10 ms sleep before each tick so window events can arrive;
        // tickUntil(() -> false) therefore spends all 20 rounds.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Host.tick();
        }
    }

    @Test void mixedGuardKeyAndLeftHandPressThroughGlfw() throws Exception {
        // Skipped without a display, since the window must exist for xdotool to focus and click.
        Assumptions.assumeFalse(mc.m_91268_().headless(), "no display");
        KeyMapping guard = LeftHandInput.MIXED_GUARD;
        assertTrue(Host.keyMappings.contains(guard));
        assertSame(InputConstants.f_84822_, guard.getKey());
        hold(MAIN_HAND, ERItems.CLAYMORE.get());
        hold(OFF_HAND, ERItems.UCHIGATANA.get());
        ticks(2);
        // Finds the game window by its name, focuses it and moves the pointer inside it, so the
        // button presses below land there.
        xdo("search", "--sync", "--name", "er_animations stand-in", "windowfocus", "--sync", "%1", "mousemove", "--window", "%1", "20", "20");
        var server = EpicFightCapabilities.getEntityPatch(sp, LivingEntityPatch.class).getAnimator().animationPlayer;
        xdo("mousedown", "3");
        tickUntil(() -> server.getAnimation() != null);
        // Pressing xdotool's button 3 with a katana in the off hand must start KA_AUTO1 on the
        // server.
        assertSame(LeftHandAnimations.KA_AUTO1, server.getAnimation());
        ticks(30);
        assertNotSame(LeftHandAnimations.KA_AUTO2, server.getAnimation()); // a held button is one press
        xdo("mouseup", "3");
        tickUntil(() -> false);
        xdo("mousedown", "3");
        tickUntil(() -> server.getAnimation() == LeftHandAnimations.KA_AUTO2); // a fresh press continues the chain
        xdo("mouseup", "3");
        assertSame(LeftHandAnimations.KA_AUTO2, server.getAnimation());
        xdo("keydown", "g");
        Host.tick();
        assertFalse(LeftHandInput.mixedGuardHeld()); // unbound
        // The same G press registers only after G is bound; the binding goes back to
        // InputConstants.f_84822_ at the end.
        guard.setKey(InputConstants.Type.KEYSYM.getOrCreate(GLFW.GLFW_KEY_G));
        Host.tick();
        assertTrue(LeftHandInput.mixedGuardHeld());
        xdo("keyup", "g");
        tickUntil(() -> !LeftHandInput.mixedGuardHeld());
        assertFalse(LeftHandInput.mixedGuardHeld());
        guard.setKey(InputConstants.f_84822_);
    }
}
