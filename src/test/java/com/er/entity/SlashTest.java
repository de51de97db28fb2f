/*
 * Drives slash waves end to end on a hosted server and its client. Each test logs in a fresh
 * player holding a holy-skinned claymore and plays heavy animations through the Epic Fight entity
 * patch. It then ticks the host until waves appear among the server level's entities. Helpers read
 * damage and orientation back through the saved tag, find the client-side copy of a wave in the
 * client level, and capture the particles drawn in one tick. Later tests spawn waves directly to
 * check flight, block stops, hit rules, lifetime, tag round trips and the shockwave's flat radius.
 */
package com.er.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.er.client.SlashParticle;
import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.SwordAnimations;
import com.er.gameasset.ThrustAnimations;
import com.er.particle.ERParticles;
import com.er.registry.EREntities;
import com.er.registry.ERItems;
import com.er.weapon.ArtShockwave;
import com.er.weapon.ArtSlash;
import com.er.weapon.WeaponProperties;
import com.er.weapon.WeaponProperty;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Dummy;
import standin.Host;
import yesman.epicfight.api.animation.AnimationManager.AnimationAccessor;
import yesman.epicfight.api.animation.SynchedAnimationVariableKeys;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** Slash waves from heavies (SlashFiring), the flying SlashProjectile, and the ArtSlash/ArtShockwave entry points. */
class SlashTest {
    /**
     * Appended to each login name so every test gets its own player; being static, it keeps
     * counting across the per-test instances.
     */
    private static int run;
    private ServerLevel level;
    private ServerPlayer p;

    @BeforeEach
    void up() {
        Host.startServer();
        level = Host.serverLevel;
        // The host must be started before the level is read from it. The default weapon is a holy
        // claymore, so heavies fire holy waves unless a test changes what is held.
        p = Host.login("slasher" + run++);
        hold(skin(ERItems.CLAYMORE, WeaponProperty.HOLY));
    }

    /**
     * Two map lookups, first by base item and then by property, followed by resolving the registry
     * object.
     */
    private static Item skin(RegistryObject<Item> base, WeaponProperty prop) {
        return ERItems.SKINNED.get(base).get(prop).get();
    }

    /**
     * A null item maps to the empty stack rather than to a new stack.
     */
    private void hold(Item item) { p.m_21008_(InteractionHand.MAIN_HAND, item == null ? ItemStack.f_41583_ : new ItemStack(item)); }

    private LivingEntityPatch<?> patch() { return EpicFightCapabilities.getEntityPatch(p, LivingEntityPatch.class); }

    /**
     * A negative charge skips the write, so a charge stored earlier for that animation is kept.
     * The animation then starts with zero transition time.
     */
    private void heavy(AnimationAccessor<?> a, int charge) {
        if (charge >= 0) patch().getAnimator().getVariables().put(SynchedAnimationVariableKeys.CHARGING_TICKS.get(), a, charge);
        patch().playAnimationSynchronized((AnimationAccessor) a, 0.0F);
    }

    /**
     * Skips removed waves, because they can still sit in the entity list; it works for the server
     * level and the client level alike.
     */
    private static List<SlashProjectile> slashes(Level l) {
        List<SlashProjectile> out = new ArrayList<>();
        for (Entity e : l.entities) if (e instanceof SlashProjectile s && !s.removed) out.add(s);
        return out;
    }

    private static void ticks(int n) { for (int i = 0; i < n; i++) Host.tick(); }

    // Plays a heavy and ticks until it has ended; returns the waves it fired.
    private List<SlashProjectile> fireRun(AnimationAccessor<?> a, int charge) {
        // Clears waves from earlier steps so only this run's waves are collected.
        slashes(level).forEach(Entity::m_146870_);
        heavy(a, charge);
        List<SlashProjectile> fired = new ArrayList<>();
        // Ends when the animator has no animation or after 80 ticks. The contains check counts a
        // wave seen on several ticks once, and keeps waves that are removed before the run ends.
        for (int i = 0; i < 80 && patch().getAnimator().animationPlayer.getAnimation() != null; i++) {
            Host.tick();
            for (SlashProjectile s : slashes(level)) if (!fired.contains(s)) fired.add(s);
        }
        return fired;
    }

    // Plays a heavy and ticks until it fires; the waves, where they spawned.
    private List<SlashProjectile> untilFired(AnimationAccessor<?> a, int charge) {
        slashes(level).forEach(Entity::m_146870_);
        heavy(a, charge);
        // Gives up after 60 ticks and returns every wave present on the first tick any appears, so
        // a pair fired together comes back as one list.
        for (int i = 0; i < 60 && slashes(level).isEmpty(); i++) Host.tick();
        return slashes(level);
    }

    /**
     * Damage and orientation have no getters here, so they are read back from the saved tag.
     */
    private static float damage(SlashProjectile s) { return s.save(new CompoundTag()).m_128457_("Damage"); }

    private static byte orient(SlashProjectile s) { return s.save(new CompoundTag()).m_128445_("Orient"); }

    private static void assertVec(Vec3 want, Vec3 got) {
        // Asserts the squared distance is within 1e-8 of zero, so the vectors may differ by up to
        // 1e-4 in length.
        assertEquals(0, want.m_82546_(got).m_82556_(), 1e-8, want + " vs " + got);
    }

    /**
     * Orientation 0, magic palette, crescent shape, 5 damage. Position and motion are set before
     * the wave is added to the level.
     */
    private SlashProjectile launch(byte size, double x, double y, double z, Vec3 motion) {
        SlashProjectile s = new SlashProjectile(level, p, size, (byte) 0, SlashPalette.MAGIC, SlashShape.CRESCENT, 5F);
        s.m_6034_(x, y, z);
        s.m_20256_(motion);
        level.m_7967_(s);
        return s;
    }

    private static Minecraft mc() { return Minecraft.m_91087_(); }

    // One more game tick with empty hands (no ambient sparks); the slash particles the client drew in it.
    private List<Particle> drawTick() {
        hold(null);
        mc().level.particleEngine.particles.clear();
        Host.tick();
        return mc().level.particleEngine.particles.stream().filter(x -> x instanceof SlashParticle).toList();
    }

    private static Vec3 at(Particle q) { return new Vec3(q.f_107212_, q.f_107213_, q.f_107214_); }

    @Test
    void heavyFiresOneWaveAtItsReleaseTime() {
        Vec3 look = p.m_20154_(), eye = p.m_146892_();
        heavy(GreatswordAnimations.HEAVY_ATTACK, 12);
        float before = 0;
        // The elapsed time is recorded before each tick, so the assert after the loop proves the
        // wave appeared on the tick that crossed 0.2 seconds.
        while (slashes(level).isEmpty()) {
            before = patch().getAnimator().animationPlayer.getElapsedTime();
            Host.tick();
        }
        assertTrue(before < 0.2F && patch().getAnimator().animationPlayer.getElapsedTime() >= 0.2F);
        SlashProjectile s = slashes(level).get(0);
        assertTrue(s.isBig());
        assertEquals(SlashPalette.HOLY, s.palette());
        assertEquals(8F, damage(s));
        assertSame(p, s.m_19749_());
        // With charge 12 the wave is big: 8 damage and speed 0.95. It spawns 1.4 along the look
        // from the eye, lowered by 0.25.
        assertVec(eye.m_82549_(look.m_82490_(1.4)).m_82492_(0, 0.25, 0), s.m_20182_());
        assertVec(look.m_82490_(0.95), s.m_20184_());
        ticks(25);
        // This count does not filter out removed waves, so it shows no second wave was fired over
        // 25 more ticks.
        assertEquals(1, level.entities.stream().filter(e -> e instanceof SlashProjectile).count());
    }

    @Test
    void projectileFliesCutsOnceAndDrawsItsArcOnTheClient() {
        Dummy d = Dummy.spawn(level, 0, 0, 8);
        SlashProjectile s = untilFired(GreatswordAnimations.HEAVY_ATTACK, 12).get(0);
        SlashProjectile c = slashes(mc().level).get(0);
        // The client holds its own wave entity, mirrored from the server's, carrying the same
        // size, orientation and palette.
        assertNotSame(s, c);
        assertTrue(c.isBig() && !c.isVertical());
        assertEquals(SlashPalette.HOLY, c.palette());
        Vec3 from = s.m_20182_();
        List<Particle> beads = drawTick();
        assertVec(from.m_82549_(s.m_20184_()), s.m_20182_());
        // During the drawing tick the wave has already moved by one velocity step, so subtracting
        // that step gives the point the arc was drawn around.
        Vec3 centre = c.m_20182_().m_82546_(c.m_20184_());
        double r = c.reach();
        // One bead per seventh of the arc's span of 1.75 reach on each side; for reach 2 that is
        // ceil(2 × 1.75 × 2 × 7) = 49 beads.
        assertEquals((int) Math.ceil(r * 1.75 * 2 * 7), beads.size());
        for (Particle q : beads) {
            assertEquals(r, Math.sqrt(at(q).m_82546_(centre).m_82556_()), 1e-6);
            assertEquals(centre.f_82480_, q.f_107213_, 1e-6);
            // Six particle ticks must not move a bead off the wave's height or expire it.
            for (int i = 0; i < 6; i++) q.m_5989_();
            assertEquals(centre.f_82480_, q.f_107213_, 1e-6);
            assertFalse(q.m_107276_());
        }
        assertEquals(20F, d.m_21223_());
        ticks(10);
        // The dummy loses exactly the wave's 8 damage, and the wave keeps flying after cutting.
        assertEquals(12F, d.m_21223_());
        assertFalse(d.f_19864_);
        assertFalse(s.removed);
    }

    @Test
    void artSlashAndShockwaveForCallers() {
        p.setBaseValue(Attributes.f_22281_, 4);
        hold(null);
        p.m_146922_(90F);
        Vec3 look = p.m_20154_();
        ArtSlash.fire(p, new ArtSlash.Spec(1.5F, 0, 0, false, true, 0.5F, 1.0, 0.3, SlashPalette.MAGIC, SlashShape.BEAM, 12, true));
        SlashProjectile s = slashes(level).get(0);
        // With base attack 4, the expected 6 matches the spec's first value of 1.5 times 4.
        assertEquals(6F, damage(s));
        assertTrue(s.isVertical() && !s.isBig());
        assertEquals(SlashShape.BEAM, s.shape());
        assertVec(p.m_146892_().m_82549_(look).m_82492_(0, 0.3, 0), s.m_20182_());
        assertVec(look.m_82490_(0.5), s.m_20184_());
        // A beam wave draws five beads per tick. Adding the next eleven ticks makes twelve ticks
        // alive; it is removed on the thirteenth, together with its client copy.
        assertEquals(5, drawTick().size());
        ticks(11);
        assertFalse(s.removed);
        Host.tick();
        assertTrue(s.removed && slashes(mc().level).isEmpty());

        Dummy in = Dummy.spawn(level, 2, 0, 0), out = Dummy.spawn(level, 5, 0, 0);
        level.sent.clear();
        // With attack 4 and factor 1.25, the dummy at distance 2 loses 5 health. The dummy at 5
        // and the player keep full health.
        ArtShockwave.fire(p, 3.0, 1.25F, 0.5, 0.5);
        assertEquals(15F, in.m_21223_());
        assertEquals(20F, out.m_21223_());
        assertEquals(20F, p.m_21223_());
        // ceil(2π × 3 × 3) = 57 holy sparks, all on the ring of radius 3 around the player in the
        // horizontal plane.
        assertEquals((int) Math.ceil(2 * Math.PI * 3 * 3), level.sent.size());
        for (ServerLevel.Sent x : level.sent) {
            assertSame(ERParticles.SLASH_HOLY_SPARK.get(), x.type());
            assertEquals(3.0, Math.hypot(x.x() - p.m_20185_(), x.z() - p.m_20189_()), 1e-9);
        }
    }

    @Test
    void paletteFollowsTheHeldItem() {
        ItemStack reforged = new ItemStack(ERItems.CLAYMORE.get());
        WeaponProperties.set(reforged, WeaponProperty.MAGIC);
        // Each row pairs a held stack with the expected palette, or with null where no wave may be
        // fired. A reforged plain claymore counts like a skinned one, while a fiery skin and a
        // bare claymore fire nothing.
        Object[][] cases = {
                {new ItemStack(skin(ERItems.CLAYMORE, WeaponProperty.HOLY)), SlashPalette.HOLY},
                {new ItemStack(skin(ERItems.UCHIGATANA, WeaponProperty.MAGIC)), SlashPalette.MAGIC},
                {reforged, SlashPalette.MAGIC},
                {new ItemStack(ERItems.DARK_MOON_GREATSWORD.get()), SlashPalette.MOONLIGHT},
                {new ItemStack(ERItems.GOLDEN_ORDER_GREATSWORD.get()), SlashPalette.HOLY},
                {new ItemStack(ERItems.GREATSWORD_OF_SOLITUDE.get()), null},
                {new ItemStack(skin(ERItems.CLAYMORE, WeaponProperty.FIERY)), null},
                {new ItemStack(ERItems.CLAYMORE.get()), null},
                {ItemStack.f_41583_, null}};
        for (Object[] c : cases) {
            p.m_21008_(InteractionHand.MAIN_HAND, (ItemStack) c[0]);
            List<SlashProjectile> fired = fireRun(GreatswordAnimations.HEAVY_ATTACK, 0);
            assertEquals(c[1] == null ? 0 : 1, fired.size(), String.valueOf(c[0]));
            if (c[1] != null) assertEquals(c[1], fired.get(0).palette());
        }
    }

    @Test
    void firesOncePerRunAndRearms() {
        // Two full runs firing one wave each show that the once-per-run limit resets after a run
        // ends.
        assertEquals(1, fireRun(GreatswordAnimations.HEAVY_ATTACK, 0).size());
        assertEquals(1, fireRun(GreatswordAnimations.HEAVY_ATTACK, 0).size());
        slashes(level).forEach(Entity::m_146870_);
        heavy(GreatswordAnimations.HEAVY_ATTACK, 0);
        ticks(8);
        // Switching to the second heavy partway through the first also rearms, giving two waves in
        // total.
        heavy(GreatswordAnimations.SECOND_HEAVY_ATTACK, 0);
        ticks(8);
        assertEquals(2, slashes(level).size());
    }

    @Test
    void bigNeedsTenChargeTicksOnAChargeScaledRow() {
        // Charge 9 stays medium and 10 turns big. The one-handed row gets no charge write, and the
        // air heavy stays medium even at 30 charge.
        Object[][] cases = {
                {GreatswordAnimations.HEAVY_ATTACK, 9, false}, {GreatswordAnimations.HEAVY_ATTACK, 10, true},
                {GreatswordAnimations.OH_HEAVY_ATTACK, null, false}, {GreatswordAnimations.AIR_HEAVY, 30, false}};
        for (Object[] c : cases) {
            AnimationAccessor<?> a = (AnimationAccessor<?>) c[0];
            if (c[1] != null) patch().getAnimator().getVariables().put(SynchedAnimationVariableKeys.CHARGING_TICKS.get(), a, (Integer) c[1]);
            // Charge -1 keeps the value stored just above for this animation.
            List<SlashProjectile> fired = fireRun(a, -1);
            boolean big = (Boolean) c[2];
            assertEquals(big, fired.get(0).isBig(), a + " " + c[1]);
            assertEquals(big ? 8F : 5F, damage(fired.get(0)));
            // Medium waves deal 5 at speed 1.15; big waves deal 8 at speed 0.95.
            assertEquals(big ? 0.95 : 1.15, Math.sqrt(fired.get(0).m_20184_().m_82556_()), 1e-6);
        }
    }

    @Test
    void crossRowsFireTwoWaves() {
        List<SlashProjectile> v = untilFired(GreatswordAnimations.PS_AIR_HEAVY, 0);
        List<SlashProjectile> x = untilFired(SwordAnimations.PS_AIR_HEAVY, 0);
        List<SlashProjectile> f = untilFired(KatanaAnimations.PS_AIR_HEAVY, 0);
        // Each cross row fires its two waves together with these orientation bytes, in list order.
        assertEquals(List.of((byte) 1, (byte) 1), v.stream().map(SlashTest::orient).toList());
        assertEquals(List.of((byte) 3, (byte) 2), x.stream().map(SlashTest::orient).toList());
        assertEquals(List.of((byte) 0, (byte) 2), f.stream().map(SlashTest::orient).toList());
        for (List<SlashProjectile> pair : List.of(v, x)) {
            Vec3 gap = pair.get(1).m_20182_().m_82546_(pair.get(0).m_20182_());
            // The paired waves start 2.2 apart, and the negative dot product of their relative
            // velocity with their offset means they move toward each other.
            assertEquals(2.2, Math.sqrt(gap.m_82556_()), 1e-6);
            Vec3 closing = pair.get(1).m_20184_().m_82546_(pair.get(0).m_20184_());
            assertTrue(closing.f_82479_ * gap.f_82479_ + closing.f_82481_ * gap.f_82481_ < 0, "waves converge");
        }
        // The katana pair share position and velocity and differ only in orientation.
        assertVec(f.get(0).m_20182_(), f.get(1).m_20182_());
        assertVec(f.get(0).m_20184_(), f.get(1).m_20184_());
    }

    @Test
    void thrustAimsAlongTheLookLockedAtItsAimTime() {
        Vec3 look = p.m_20154_(), eye = p.m_146892_();
        heavy(ThrustAnimations.CLAYMORE, 12);
        while (patch().getAnimator().animationPlayer.getElapsedTime() < 0.15F) Host.tick();
        // Turning after 0.15 seconds does not change the aim; the wave follows the look captured
        // at the start.
        p.m_146922_(90F);
        while (slashes(level).isEmpty()) Host.tick();
        SlashProjectile s = slashes(level).get(0);
        assertEquals(SlashShape.BEAM, s.shape());
        assertVec(look.m_82490_(0.95), s.m_20184_());
        // The thrust spawns 3.4 along the look from the eye, lowered by 0.55.
        assertVec(eye.m_82549_(look.m_82490_(3.4)).m_82492_(0, 0.55, 0), s.m_20182_());
        SlashProjectile c = slashes(mc().level).get(0);
        List<Particle> beads = drawTick();
        Vec3 centre = c.m_20182_().m_82546_(c.m_20184_());
        double top = -99, bottom = 99;
        for (Particle q : beads) {
            assertEquals(centre.f_82479_, q.f_107212_, 1e-6);
            assertEquals(centre.f_82481_, q.f_107214_, 1e-6);
            top = Math.max(top, q.f_107213_ - centre.f_82480_);
            bottom = Math.min(bottom, q.f_107213_ - centre.f_82480_);
        }
        // Beam beads form a vertical line through the centre, spanning 1.75 reach above and below.
        assertEquals(c.reach() * 1.75, top, 1e-6);
        assertEquals(-c.reach() * 1.75, bottom, 1e-6);
    }

    @Test
    void stopsAtTheFirstSolidBlockBeforeCutting() {
        // A wall at z = 4 covering x from -3 to 3 and heights 0 to 3.
        for (int x = -3; x <= 3; x++) for (int y = 0; y <= 3; y++) level.setSolid(new BlockPos(x, y, 4), true);
        Dummy behind = Dummy.spawn(level, 0, 0, 5.5);
        SlashProjectile s = launch((byte) 0, 0, 1.2, 1, new Vec3(0, 0, 1.15));
        SlashProjectile down = launch((byte) 0, -8, 1.2, 0, new Vec3(0, -0.5, 0.5));
        ticks(4);
        assertTrue(s.removed && down.removed && slashes(mc().level).isEmpty());
        assertVec(new Vec3(0, 1.2, 4), s.m_20182_());
        // The second wave drops 0.5 a tick from height 1.2 and reaches the ground after 2.4 ticks,
        // having moved 1.2 in z.
        assertVec(new Vec3(-8, 0, 1.2), down.m_20182_());
        // The dummy behind the wall is never cut.
        assertEquals(20F, behind.m_21223_());
    }

    @Test
    void cutsEachLivingThingOnceAndNeverItsOwner() {
        // Two dummies sit side by side in the flying wave's path, and one sits within reach of the
        // still wave at the origin.
        Dummy a = Dummy.spawn(level, -0.8, 0, 5), b = Dummy.spawn(level, 0.8, 0, 5), near = Dummy.spawn(level, 1, 0, -0.5);
        SlashProjectile s = launch((byte) 0, 0, 1.2, 2, new Vec3(0, 0, 0.3));
        SlashProjectile still = launch((byte) 0, 0, 1.0, 0, Vec3.ZERO);
        ticks(30);
        assertEquals(15F, a.m_21223_());
        assertEquals(15F, b.m_21223_());
        // Thirty ticks of contact still leave each dummy at 15, a single 5-damage cut each. The
        // owner is untouched, and neither wave is removed by hitting.
        assertEquals(15F, near.m_21223_());
        assertEquals(20F, p.m_21223_());
        assertFalse(s.removed || still.removed);
    }

    @Test
    void expiresAfterItsLifetime() {
        SlashProjectile medium = launch((byte) 0, 0, 5, 10, Vec3.ZERO), big = launch((byte) 1, 0, 5, 10, Vec3.ZERO);
        // A medium wave survives 34 ticks and is gone on the 35th; a big one is gone on the 45th.
        ticks(34);
        assertFalse(medium.removed || big.removed);
        Host.tick();
        assertTrue(medium.removed);
        ticks(9);
        assertFalse(big.removed);
        Host.tick();
        assertTrue(big.removed);
    }

    @Test
    void nbtRoundTrip() {
        SlashProjectile s = new SlashProjectile(level, p, (byte) 1, (byte) 3, SlashPalette.MOONLIGHT, SlashShape.BEAM, 7.5F).withPoise(0.5, 0.25);
        s.m_6034_(3, 4, 5);
        s.m_20256_(new Vec3(0.1, 0, 0.2));
        level.m_7967_(s);
        ticks(3);
        CompoundTag tag = s.save(new CompoundTag());
        SlashProjectile copy = EREntities.SLASH.get().create(level);
        copy.load(tag);
        // Saving the loaded copy reproduces the tag exactly, including the remaining life and the
        // owner.
        assertEquals(tag, copy.save(new CompoundTag()));
        // Size 1 with orientation 3 reads back as big and diagonal.
        assertTrue(copy.isBig() && copy.isDiagonal());
        assertEquals(SlashPalette.MOONLIGHT, copy.palette());
        assertEquals(SlashShape.BEAM, copy.shape());
        assertEquals(s.lifeFraction(0), copy.lifeFraction(0));
        assertEquals(7.5F, damage(copy));
        assertSame(p, copy.m_19749_());
        tag.m_128344_("Shape", (byte) 7);
        copy.load(tag);
        // An unknown shape byte loads as crescent.
        assertEquals(SlashShape.CRESCENT, copy.shape());
    }

    @Test
    void shockwaveReachesTheRadiusInXzOnly() {
        p.setBaseValue(Attributes.f_22281_, 2);
        hold(null);
        Dummy edge = Dummy.spawn(level, 3, 0, 0), past = Dummy.spawn(level, 0, 0, -3.05), corner = Dummy.spawn(level, 2.2, 0, 2.2),
                inside = Dummy.spawn(level, -2, 0, 2), above = Dummy.spawn(level, 0, 1.0, 2.9);
        // With attack 2 and factor 2, each dummy within reach loses 4.
        ArtShockwave.fire(p, 3.0, 2F, 0, 0);
        assertEquals(16F, edge.m_21223_());
        assertEquals(16F, inside.m_21223_());
        assertEquals(16F, above.m_21223_());
        assertEquals(20F, past.m_21223_());
        // The dummy at height 1 with horizontal distance 2.9 is hit, since height is ignored. The
        // one at exactly 3 is hit, while those at 3.05 and about 3.11 are not.
        assertEquals(20F, corner.m_21223_());
    }
}
