/*
 * Builds the weapon-art clips into Epic Fight accessors, one path and one factory per clip. Both
 * stance attacks hand their timing constants to GreatswordAnimations.stanceAttack. The Colossus
 * Slayer is built here as a single-phase attack with chain locks and a client-only trail. The
 * public accessor fields are assigned only by build.
 */
package com.er.gameasset;

import com.er.client.GreatswordTrails;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.BasicAttackAnimation;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.MovementAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;

/**
 * Clips for the weapon-art layer: the stance style's attack, hold and walk (katana, and the
 * greatsword set the swords share), and the Colossus Slayer strike. Their timings follow the
 * nearest existing clips.
 */
public final class WeaponArtAnimations {
    /**
     * These accessor fields are public, static and not final; they stay null until build has run.
     */
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> KATANA_STANCE_ATTACK1;
    public static AnimationManager.AnimationAccessor<StaticAnimation> KATANA_STANCE_HOLD;
    public static AnimationManager.AnimationAccessor<MovementAnimation> KATANA_STANCE_WALK;
    public static AnimationManager.AnimationAccessor<BasicAttackAnimation> GS_STANCE_ATTACK1;
    public static AnimationManager.AnimationAccessor<StaticAnimation> GS_STANCE_HOLD;
    public static AnimationManager.AnimationAccessor<MovementAnimation> GS_STANCE_WALK;
    /** Colossus Slayer: a heavy-collider strike whose contact ({@link #SLAYER_CONTACT}) is when
     *  {@code ColossusStage} counts it fully charged. */
    public static AnimationManager.AnimationAccessor<AttackAnimation> COLOSSUS_SLAYER_STRIKE;

    // Katana stance slash: the katana two-handed auto1 timings.
    private static final float KA_PRE_DELAY = 0.25F, KA_CONTACT = 0.45F, KA_RECOVERY = 0.65F, KA_END = 1.05F, KA_CHAIN = 0.5F;
    // Greatsword stance slash: the greatsword auto1 timings.
    private static final float GS_PRE_DELAY = 0.20F, GS_CONTACT = 0.40F, GS_RECOVERY = 1.10F, GS_END = 1.30F, GS_CHAIN = 0.70F;
    // Colossus Slayer: the greatsword powerstance auto3 (contact 0.80) moved to a 0.85 contact.
    static final float SLAYER_CONTACT = 0.85F;
    /**
     * The Slayer timeline in seconds runs 0.15 anticipation, 0.65 pre-delay, 0.85 contact, 1.20
     * recovery and 1.50 end. The chain lock also ends at 1.20, so the attack cannot be cancelled
     * before its recovery starts.
     */
    private static final float SLAYER_PRE_DELAY = 0.65F, SLAYER_RECOVERY = 1.20F, SLAYER_END = 1.50F, SLAYER_CHAIN = 1.20F;

    private WeaponArtAnimations() {}

    /**
     * Assigns every accessor field above, in order, each one by passing a clip path and a factory
     * to the builder. No accessor may be read before this runs. The stance attacks use the BIPED
     * armature fetched once below, while hold and walk take the accessor Armatures.BIPED.
     */
    static void build(AnimationManager.AnimationBuilder builder) {
        HumanoidArmature armature = Armatures.BIPED.get();

        KATANA_STANCE_ATTACK1 = builder.nextAccessor("biped/katana/biped_katana_stance_attack1",
                a -> GreatswordAnimations.stanceAttack(a, armature, KA_PRE_DELAY, KA_CONTACT, KA_RECOVERY, KA_END, KA_CHAIN));
        KATANA_STANCE_HOLD = builder.nextAccessor("biped/katana/katana_stance_hold",
                a -> new StaticAnimation(true, a, Armatures.BIPED));
        KATANA_STANCE_WALK = builder.nextAccessor("biped/katana/katana_stance_walk",
                a -> new MovementAnimation(true, a, Armatures.BIPED));
        GS_STANCE_ATTACK1 = builder.nextAccessor("biped/greatsword/biped_greatsword_stance_attack1",
                a -> GreatswordAnimations.stanceAttack(a, armature, GS_PRE_DELAY, GS_CONTACT, GS_RECOVERY, GS_END, GS_CHAIN));
        GS_STANCE_HOLD = builder.nextAccessor("biped/greatsword/greatsword_stance_hold",
                a -> new StaticAnimation(true, a, Armatures.BIPED));
        GS_STANCE_WALK = builder.nextAccessor("biped/greatsword/greatsword_stance_walk",
                a -> new MovementAnimation(true, a, Armatures.BIPED));
        COLOSSUS_SLAYER_STRIKE = builder.nextAccessor("biped/greatsword/biped_greatsword_colossus_slayer",
                a -> colossusSlayer(a, armature));
    }

    /**
     * Builds the Slayer around one main-hand phase that strikes from the armature's right tool
     * joint. It uses the shared heavy collider from GreatswordAnimations.
     */
    private static AttackAnimation colossusSlayer(AnimationManager.AnimationAccessor<AttackAnimation> self,
            HumanoidArmature armature) {
        AttackAnimation anim = new AttackAnimation(0.15F, self, Armatures.BIPED,
                new AttackAnimation.Phase(0F, 0.15F, SLAYER_PRE_DELAY, SLAYER_CONTACT, SLAYER_RECOVERY, SLAYER_END,
                        InteractionHand.MAIN_HAND, armature.toolR, GreatswordAnimations.HEAVY_COLLIDER));
        // From 0 to SLAYER_CHAIN (1.20 s), the old CAN_BASIC_ATTACK state is replaced with false,
        // so no basic attack can cut in before recovery.
        anim.newTimePair(0.0F, SLAYER_CHAIN).addStateRemoveOld(EntityState.CAN_BASIC_ATTACK, false);
        // The same window blocks skill execution. Both locks are needed, because a skill could
        // otherwise cancel the strike before it lands.
        anim.newTimePair(0.0F, SLAYER_CHAIN).addStateRemoveOld(EntityState.CAN_SKILL_EXECUTION, false);
        // A basis attack speed of 1.0 is stored with the clip.
        anim.addProperty(AnimationProperty.AttackAnimationProperty.BASIS_ATTACK_SPEED, 1.0F);
        // The trail helper lives in the client package, so it is only called on the client dist.
        // It draws from trailStart(0.65, 0.85) up to the 0.85 contact.
        if (FMLEnvironment.dist == Dist.CLIENT)
            GreatswordTrails.add(anim, GreatswordAnimations.trailStart(SLAYER_PRE_DELAY, SLAYER_CONTACT), SLAYER_CONTACT);
        return anim;
    }
}
