// In package com.er, not com.er.mixin: sponge-mixin refuses to load any other class from the mixin package.
package com.er;

import static org.junit.jupiter.api.Assertions.*;

import com.er.client.TrailBand;
import com.er.client.TrailColors;
import com.er.client.TrailOverrides;
import com.er.combat.HeavyChainTracker;
import com.er.combat.SneakAttackTracker;
import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.SwordAnimations;
import com.er.registry.ERItems;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.events.engine.ControlEngine;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.client.particle.AbstractTrailParticle;
import yesman.epicfight.client.particle.AnimationTrailParticle;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.client.renderer.patched.layer.PatchedItemInHandLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.Style;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.level.block.FractureBlockState;

/** Each mixin changes its Epic Fight target, driven through the target's own entry point. */
class MixinsTest {
    /**
     * Counts logins for the whole class; it is static because JUnit makes a new test instance per
     * test, so each test joins under a fresh name such as mixins0, then mixins1.
     */
    private static int logins;
    private ServerPlayer sp;
    private LocalPlayer lp;
    private ServerPlayerPatch s;
    private LocalPlayerPatch l;

    @BeforeEach
    void login() {
        Host.startServer();
        sp = Host.login("mixins" + logins++);
        lp = Host.localPlayer();
        // Both patches are fetched after login: assertions read animations from the server patch
        // s, while requests go through the client patch l, as a player's input would.
        s = EpicFightCapabilities.getEntityPatch(sp, ServerPlayerPatch.class);
        l = EpicFightCapabilities.getEntityPatch(lp, LocalPlayerPatch.class);
    }

    private void hold(Item main, Item off) {
        for (Player p : List.of(sp, lp)) {
            // A null item becomes ItemStack.f_41583_ instead of a new stack; the same pair goes to
            // the server and the local player, so both sides agree on what is held.
            p.m_21008_(InteractionHand.MAIN_HAND, main == null ? ItemStack.f_41583_ : new ItemStack(main));
            p.m_21008_(InteractionHand.OFF_HAND, off == null ? ItemStack.f_41583_ : new ItemStack(off));
        }
        // One tick lets the new hands take effect before idle() waits out anything still playing.
        Host.tick();
        idle();
    }

    /**
     * The clip the server animator is playing, or null; every check of which attack ran compares
     * against this.
     */
    private Object playing() { return s.getAnimator().animationPlayer.getAnimation(); }
    private long time() { return Host.serverLevel.m_46467_(); }
    /**
     * Capped at 200 ticks so a clip that never ends cannot hang a test; callers rely on it to
     * start each attack from rest.
     */
    private void idle() { for (int i = 0; i < 200 && playing() != null; i++) Host.tick(); }

    // A light attack as the client asks for it; gives the clip it started.
    private Object attack() {
        // The clip is read right after the request, before any tick, so the server animation must
        // already have started inside the accepted request.
        assertTrue(l.getSkill(SkillSlots.BASIC_ATTACK).requestExecute(null));
        Object played = playing();
        // Because the animator is idle before the next attack, only state kept outside the clip,
        // such as the combo counter, can link two attacks.
        idle();
        return played;
    }

    private void rise() {
        sp.m_20256_(new Vec3(0, 0.5, 0));
        Host.tick();
    }

    // Another mod's style: a name, and whether it lets the off hand be used.
    private static Style style(String name, boolean offhand) {
        return new Style() {
            // The field initialiser runs once per instance, so every call of style registers a new
            // ordinal with ENUM_MANAGER, even for a repeated name.
            final int ordinal = ENUM_MANAGER.assign(this);
            public int universalOrdinal() { return ordinal; }
            public boolean canUseOffhand() { return offhand; }
            @Override public String toString() { return name; }
        };
    }

    // Runs with the item's capability swapped for a greatsword one always in that style.
    private static void inStyle(Item item, Style style, Runnable body) {
        // put returns the item's previous capability, which the finally block puts back even when
        // an assertion in the body fails.
        CapabilityItem own = EpicFightCapabilities.ITEM_CAPABILITIES.put(item, WeaponCapability.builder()
                .category(CapabilityItem.WeaponCategories.GREATSWORD).styleProvider(p -> style)
                .newStyleCombo(style, GreatswordAnimations.AUTO1, GreatswordAnimations.AUTO2, GreatswordAnimations.AUTO3, GreatswordAnimations.JUMP).build());
        try { body.run(); } finally { EpicFightCapabilities.ITEM_CAPABILITIES.put(item, own); }
    }

    @Test
    void lightAttackResetsHeavyChainAndAirborneGreatswordKeepsItsCombo() {
        hold(ERItems.CLAYMORE.get(), null);
        // The window is opened and later checked at the same time value, so the check can only
        // fail because the light attack cleared it, not because it expired.
        long opened = time();
        HeavyChainTracker.openSecondHeavyWindow(sp.m_20148_(), opened);
        rise();
        assertFalse(sp.m_20096_());
        // Airborne, the greatsword still gives its first combo step rather than its jump attack.
        assertEquals(GreatswordAnimations.AUTO1, attack());
        assertFalse(HeavyChainTracker.isSecondHeavyPending(sp.m_20148_(), opened));
        // Changing weapon keeps the combo counter: the next airborne attack is the katana's second
        // step, not its first.
        hold(ERItems.UCHIGATANA.get(), null);
        rise();
        assertEquals(KatanaAnimations.AUTO2, attack()); // the combo counter's next step
    }

    @Test
    void bkStanceKeepsItsJumpAttackAndUnsneakedCombo() {
        Item claymore = ERItems.CLAYMORE.get();
        inStyle(claymore, style("bks_weapon_arts:stance", true), () -> {
            hold(claymore, null);
            rise();
            // Under this stance, being airborne picks the style's JUMP clip, unlike the default
            // greatsword style, which kept AUTO1.
            assertEquals(GreatswordAnimations.JUMP, attack());
            // The same flag the sneaking test sets; under the stance it does not turn the attack
            // into a sneak attack.
            sp.m_20260_(true);
            assertEquals(GreatswordAnimations.AUTO2, attack()); // the jump attack enters the combo at its second step
        });
    }

    @Test
    void sneakingReplacesEveryStepBySneakAttackPerOffhand() {
        Item gs = ERItems.CLAYMORE.get(), ka = ERItems.UCHIGATANA.get(), sw = ERItems.BROADSWORD.get(), other = Items.f_42415_;
        // Each row is main hand, off hand and expected clip; the same main weapon gives a
        // different sneak attack for an empty off hand, a second weapon and an unrelated item.
        Object[][] cases = {
            {gs, null, GreatswordAnimations.SNEAK_ATTACK}, {gs, ERItems.FLAMBERGE.get(), GreatswordAnimations.PS_SNEAK_ATTACK},
            {gs, other, GreatswordAnimations.OH_SNEAK_ATTACK}, {ka, null, KatanaAnimations.SNEAK_ATTACK},
            {ka, ka, KatanaAnimations.PS_SNEAK_ATTACK}, {ka, other, KatanaAnimations.OH_SNEAK_ATTACK},
            {sw, null, SwordAnimations.SNEAK_ATTACK}, {sw, ERItems.LONG_SWORD.get(), SwordAnimations.PS_SNEAK_ATTACK},
            {sw, ka, SwordAnimations.OH_SNEAK_ATTACK}};
        sp.m_20260_(true);
        for (Object[] c : cases) {
            hold((Item) c[0], (Item) c[1]);
            assertEquals(c[2], attack(), c[0] + " + " + c[1]);
            // The second attack must give the same clip, showing that the sneak attack replaces
            // every combo step, not just the opener.
            assertEquals(c[2], attack(), c[0] + " + " + c[1] + ", second step");
        }
    }

    // Dodges, then attacks the given number of ticks after the last tick the dodge was playing.
    private Object attackAfterDodge(int ticks) {
        assertTrue(l.getSkill(SkillSlots.DODGE).requestExecute(null));
        // last ends as the clock reading taken before the final tick that left the roll still
        // playing; it stays -1 if the roll never survives a tick.
        long last = -1;
        while (playing() == Animations.BIPED_ROLL_FORWARD) {
            long t = time();
            Host.tick();
            if (playing() == Animations.BIPED_ROLL_FORWARD) last = t;
        }
        while (time() < last + ticks) Host.tick();
        return attack();
    }

    @Test
    void afterADodgeTheOpenerIsTheSneakAttackUntilTheWindowEnds() {
        hold(ERItems.CLAYMORE.get(), null);
        // At exactly POST_DODGE_TICKS the opener is still the sneak attack, and one tick later it
        // is AUTO1, so the window's last tick counts.
        assertEquals(GreatswordAnimations.SNEAK_ATTACK, attackAfterDodge(SneakAttackTracker.POST_DODGE_TICKS));
        assertEquals(GreatswordAnimations.AUTO1, attackAfterDodge(SneakAttackTracker.POST_DODGE_TICKS + 1));
    }

    @Test
    void noDodgeWhileAChargeClipPlays() {
        hold(ERItems.KNIGHTS_GREATSWORD.get(), null);
        assertTrue(l.getSkill(SkillSlots.WEAPON_INNATE).requestExecute(null));
        assertEquals(GreatswordAnimations.HEAVY_CHARGE, playing());
        // The entity state still allows skills, so the refused dodge below comes from the charge
        // clip itself, not from a general lock.
        assertTrue(s.getEntityState().canUseSkill());
        assertFalse(l.getSkill(SkillSlots.DODGE).requestExecute(null));
        assertEquals(GreatswordAnimations.HEAVY_CHARGE, playing());
    }

    // Rewrites one line of the common config file and reloads it; gives the original text back.
    private static String config(String from, String to) throws Exception {
        Path file = Host.configFile("er_animations-common.toml");
        String text = Files.readString(file);
        // Fails early if from is absent, since replace would otherwise leave the file unchanged
        // and the test would quietly run on the old value.
        assertTrue(text.contains(from), from);
        Files.writeString(file, text.replace(from, to));
        Host.loadConfigs(true);
        return text;
    }

    private static void restore(String text) throws Exception {
        Files.writeString(Host.configFile("er_animations-common.toml"), text);
        Host.loadConfigs(true);
    }

    // A heavy press that cannot run (no stamina) reserved on the client: client ticks until a light attack plays (-1: none).
    private int ticksUntilLightFallback() {
        hold(ERItems.KNIGHTS_GREATSWORD.get(), null);
        // Zero stamina on both sides keeps the heavy from running, so only the fallback can start
        // an animation.
        s.setStamina(0);
        l.setStamina(0);
        ControlEngine control = ClientEngine.getInstance().controlEngine;
        control.reserveKey(SkillSlots.WEAPON_INNATE, EpicFightKeyMappings.WEAPON_INNATE_SKILL);
        for (int i = 1; i <= 40; i++) {
            Host.tick();
            // Returns the tick number if the first clip seen is a BasicAttackAnimation and -2 for
            // any other clip; -1 after 40 empty ticks therefore means no fallback at all, never a
            // wrong one.
            if (playing() != null) return playing() instanceof AnimationManager.AnimationAccessor<?> a && a.get() instanceof BasicAttackAnimation ? i : -2;
        }
        return -1;
    }

    @Test
    void expiredHeavyPressBecomesALightAttackAfterTheConfiguredBuffer() throws Exception {
        // Both tick counts are pinned exactly, so any change to how the buffer is counted shows up
        // here.
        assertEquals(15, ticksUntilLightFallback());
        String text = config("buffer_ticks = 14", "buffer_ticks = 0");
        // restore runs in finally, so a failed assertion cannot leave the edited file to later
        // tests.
        try { assertEquals(9, ticksUntilLightFallback()); } finally { restore(text); }
    }

    @Test
    void noLightFallbackWhenSwitchedOffOrTheHeavyKeyIsHeld() throws Exception {
        String text = config("heavy_falls_back_to_light = true", "heavy_falls_back_to_light = false");
        try { assertEquals(-1, ticksUntilLightFallback()); } finally { restore(text); }
        EpicFightKeyMappings.WEAPON_INNATE_SKILL.setDown(true);
        // The key mapping is static, so it is released in finally to keep the held state from
        // reaching other tests.
        try { assertEquals(-1, ticksUntilLightFallback()); } finally { EpicFightKeyMappings.WEAPON_INNATE_SKILL.setDown(false); }
    }

    // Drops the server player from a height with a sideways speed (and fall distance already counted): landing clip played?
    private boolean landingPlayed(double y, double speed, float fallen) {
        sp.m_6034_(0, y, 0);
        sp.m_20256_(new Vec3(speed, 0, 0));
        sp.f_19789_ = fallen;
        // i == 0 forces at least one tick even when the player starts on the ground; after that it
        // ticks until the ground is reached or 60 ticks pass.
        for (int i = 0; i < 60 && (i == 0 || !sp.m_20096_()); i++) Host.tick();
        // Read on the landing tick, before idle() waits the clip out.
        boolean played = playing() == Animations.BIPED_LANDING;
        idle();
        return played;
    }

    @Test
    void shortLandingWhileMovingPlaysNoLandingAnimation() {
        hold(null, null);
        Host.tick();
        // Only the short drop with sideways speed skips the clip; height 0.05 after 3 blocks
        // already fallen counts as a 3-block fall and plays it.
        assertFalse(landingPlayed(2, 0.3, 0), "2 blocks, moving");
        assertTrue(landingPlayed(2, 0, 0), "2 blocks, standing");
        assertTrue(landingPlayed(5, 0.3, 0), "5 blocks, moving");
        assertTrue(landingPlayed(0.05, 0.3, 3), "exactly 3 blocks, moving");
    }

    @Test
    void offhandLayerRendersPowerstanceSpectralSwordAndSheath() {
        PatchedItemInHandLayer layer = new PatchedItemInHandLayer();
        Item claymore = ERItems.CLAYMORE.get(), flamberge = ERItems.FLAMBERGE.get();
        hold(claymore, flamberge);
        // Epic Fight rejects this off-hand item, yet the layer still draws it, because the two
        // greatswords form a powerstance pair.
        assertFalse(l.isOffhandItemValid());
        layer.renderLayer(l);
        assertSame(lp.m_21206_(), layer.renderedOffHand);
        var renderers = ClientEngine.getInstance().renderEngine.itemRenderers;
        try {
            // An OffhandMeshed renderer without an offhandMesh suppresses the off hand; once the
            // mesh is set, it is drawn again.
            renderers.put(flamberge, new RenderItemBase.OffhandMeshed());
            layer.renderLayer(l);
            assertNull(layer.renderedOffHand, "off-hand mesh unset");
            RenderItemBase.OffhandMeshed meshed = new RenderItemBase.OffhandMeshed();
            meshed.offhandMesh = Armatures.BIPED;
            renderers.put(flamberge, meshed);
            layer.renderLayer(l);
            assertSame(lp.m_21206_(), layer.renderedOffHand);
        } finally { renderers.remove(flamberge); }
        hold(claymore, Items.f_42415_);
        layer.renderLayer(l);
        assertNull(layer.renderedOffHand, "one-handed, not a powerstance pair");

        Item moon = ERItems.MOONKNIGHT_GREATSWORD.get();
        // A stance that forbids the off hand makes this greatsword draw its spectral item in an
        // empty off hand.
        inStyle(moon, style("bks_weapon_arts:stance", false), () -> {
            hold(moon, null);
            layer.renderLayer(l);
            assertSame(ERItems.MOONKNIGHT_SPECTRAL.get(), layer.renderedOffHand.m_41720_());
        });
        inStyle(claymore, style("STANCE", true), () -> {
            hold(claymore, Items.f_42415_);
            layer.renderLayer(l);
            // A style named STANCE that allows the off hand draws an empty stack in place of the
            // held item.
            assertTrue(layer.renderedOffHand.m_41619_(), "sheath instead of the off-hand item");
        });
    }

    @Test
    void fracturesLastAtMostFortyTicks() {
        hold(ERItems.CLAYMORE.get(), Items.f_42415_);
        sp.m_20260_(true);
        assertEquals(GreatswordAnimations.OH_SNEAK_ATTACK, attack());
        List<FractureBlockState> made = FractureBlockState.FRACTURES.get(Host.serverLevel);
        // The attack must have left at least one fracture in the level's FRACTURES list, and each
        // one is capped at 40 ticks.
        assertFalse(made.isEmpty());
        made.forEach(f -> assertEquals(40, f.lifeTime));
        for (int life : new int[] {39, 40, 41}) {
            FractureBlockState.fracture(Host.serverLevel, new BlockPos(0, -1, 0), life);
            // Lives of 39, 40 and 41 give 39, 40 and 40; each new fracture is read from the end of
            // the list.
            assertEquals(Math.min(life, 40), made.get(made.size() - 1).lifeTime);
        }
    }

    // A light attack on the client; the first trail particle its animation makes.
    private AbstractTrailParticle<?> swingTrail() {
        List<Particle> particles = ((ClientLevel) lp.m_9236_()).particleEngine.particles;
        // Cleared first, so the first AnimationTrailParticle found comes from this swing.
        particles.clear();
        assertTrue(l.getSkill(SkillSlots.BASIC_ATTACK).requestExecute(null));
        for (int i = 0; i < 40; i++) {
            Host.tick();
            for (Particle p : particles) if (p instanceof AnimationTrailParticle t) return t;
        }
        // fail is generic, so its result can be returned when no trail appears within 40 ticks.
        return fail("no trail");
    }

    private static TrailInfo info(AbstractTrailParticle<?> p) throws Exception {
        // trailInfo is private, so reflection is the only way to read the band the particle was
        // given.
        Field f = AbstractTrailParticle.class.getDeclaredField("trailInfo");
        f.setAccessible(true);
        return (TrailInfo) f.get(p);
    }

    @Test
    void trailParticleTakesTheBandAndColourOfTheWeapon() throws Exception {
        hold(ERItems.GOLDEN_ORDER_GREATSWORD.get(), null);
        ItemStack held = lp.m_21205_();
        AbstractTrailParticle<?> trail = swingTrail();
        TrailInfo base = GreatswordAnimations.AUTO1.get().getProperty(ClientAnimationProperties.TRAIL_EFFECT).orElseThrow().get(0);
        assertNotEquals(base, info(trail));
        // Compared through toString, so the printed components of the rebuilt band must match;
        // colour and alpha come from TrailColors for the held stack.
        assertEquals(TrailBand.rebuild(base, l, GreatswordAnimations.AUTO1).toString(), info(trail).toString());
        assertArrayEquals(TrailColors.of(held), new float[] {trail.f_107227_, trail.f_107228_, trail.f_107229_});
        assertEquals(TrailColors.alphaFor(held), trail.f_107230_);
        idle();

        // ENTRIES is read reflectively so that the override registered next can be taken out again
        // afterwards.
        Field entries = TrailOverrides.class.getDeclaredField("ENTRIES");
        entries.setAccessible(true);
        List<?> overrides = (List<?>) entries.get(null);
        // The second swing plays AUTO2 because the combo advanced, so this override must paint its
        // particle 1, 0, 0 and set the band's r to 1.
        TrailOverrides.register(GreatswordAnimations.AUTO2, 1, 0, 0);
        try {
            trail = swingTrail();
            assertArrayEquals(new float[] {1, 0, 0}, new float[] {trail.f_107227_, trail.f_107228_, trail.f_107229_});
            assertEquals(1, info(trail).r());
        } finally { overrides.remove(overrides.size() - 1); }
        idle();
    }
}
