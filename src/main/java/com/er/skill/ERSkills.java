/*
 * Builds four heavy skills during the skill build event. All four use one skill class and differ
 * only in the animation sets passed for the two-handed, one-handed and powerstance grips.
 * buildSkills assigns the static fields, so they stay null until the event has run. Every skill
 * gets its own builder from heavyBuilder, set to use no resource and to activate while held.
 */
package com.er.skill;

import com.er.gameasset.GreatswordAnimations;
import com.er.gameasset.KatanaAnimations;
import com.er.gameasset.SwordAnimations;
import com.er.gameasset.ThrustAnimations;

import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.weaponinnate.WeaponInnateSkill;

/**
 * Registers the mod's weapon-innate heavy skills.
 */
public class ERSkills {

    /** Heavy attack using the greatsword animation sets. */
    public static Skill GREATSWORD_HEAVY;
    /** Thrust heavy with claymore animations for the two-handed grip. */
    public static Skill CLAYMORE_THRUST;
    /** Thrust heavy with katana animations. */
    public static Skill KATANA_THRUST;
    /** Thrust heavy with sword running and airborne animations. */
    public static Skill SWORD_THRUST;

    public static void buildSkills(SkillBuildEvent event) {
        // The worker scopes each skill name below to the er_animations namespace.
        SkillBuildEvent.ModRegistryWorker worker = event.createRegistryWorker("er_animations");

        // The one-argument constructor supplies the default greatsword two-hand, one-hand and
        // powerstance clip sets.
        GREATSWORD_HEAVY = worker.build("greatsword_heavy", GreatswordHeavySkill::new, heavyBuilder());

        // Claymore thrust swaps in thrust charge and attack clips for the two-handed grip but
        // keeps the greatsword running and airborne heavies. It reuses the greatsword one-hand and
        // powerstance sets unchanged.
        CLAYMORE_THRUST = worker.build("claymore_thrust",
                b -> new GreatswordHeavySkill(b,
                        new GreatswordHeavySkill.HeavyClips(
                                ThrustAnimations.CLAYMORE_CHARGE, ThrustAnimations.CLAYMORE,
                                ThrustAnimations.CLAYMORE_SECOND_CHARGE, ThrustAnimations.CLAYMORE_SECOND,
                                GreatswordAnimations.RUN_HEAVY, GreatswordAnimations.AIR_HEAVY),
                        GreatswordHeavySkill.greatswordOneHand(),
                        GreatswordHeavySkill.greatswordPowerstance()),
                heavyBuilder());

        KATANA_THRUST = worker.build("katana_thrust",
                b -> {
                    // The one-hand and powerstance sets share the one-hand katana thrust charges
                    // and attacks. They differ only in their running and airborne clips.
                    GreatswordHeavySkill.HeavyClips oh = new GreatswordHeavySkill.HeavyClips(
                            ThrustAnimations.KATANA_OH_CHARGE, ThrustAnimations.KATANA_OH,
                            ThrustAnimations.KATANA_OH_SECOND_CHARGE, ThrustAnimations.KATANA_OH_SECOND,
                            KatanaAnimations.OH_RUN_HEAVY, KatanaAnimations.OH_AIR_HEAVY);
                    GreatswordHeavySkill.HeavyClips ps = new GreatswordHeavySkill.HeavyClips(
                            ThrustAnimations.KATANA_OH_CHARGE, ThrustAnimations.KATANA_OH,
                            ThrustAnimations.KATANA_OH_SECOND_CHARGE, ThrustAnimations.KATANA_OH_SECOND,
                            KatanaAnimations.PS_RUN_HEAVY, KatanaAnimations.PS_AIR_HEAVY);
                    // The two-handed set pairs the full katana thrust clips with the katana
                    // running and airborne heavies.
                    return new GreatswordHeavySkill(b,
                            new GreatswordHeavySkill.HeavyClips(
                                    ThrustAnimations.KATANA_CHARGE, ThrustAnimations.KATANA,
                                    ThrustAnimations.KATANA_SECOND_CHARGE, ThrustAnimations.KATANA_SECOND,
                                    KatanaAnimations.RUN_HEAVY, KatanaAnimations.AIR_HEAVY),
                            oh, ps);
                },
                heavyBuilder());

        SWORD_THRUST = worker.build("sword_thrust",
                b -> {
                    // Sword thrust borrows the katana thrust charges and attacks for every grip.
                    // Only its running and airborne clips come from the sword animations.
                    GreatswordHeavySkill.HeavyClips twoHand = new GreatswordHeavySkill.HeavyClips(
                            ThrustAnimations.KATANA_CHARGE, ThrustAnimations.KATANA,
                            ThrustAnimations.KATANA_SECOND_CHARGE, ThrustAnimations.KATANA_SECOND,
                            SwordAnimations.RUN_HEAVY, SwordAnimations.AIR_HEAVY);
                    GreatswordHeavySkill.HeavyClips oh = new GreatswordHeavySkill.HeavyClips(
                            ThrustAnimations.KATANA_OH_CHARGE, ThrustAnimations.KATANA_OH,
                            ThrustAnimations.KATANA_OH_SECOND_CHARGE, ThrustAnimations.KATANA_OH_SECOND,
                            SwordAnimations.OH_RUN_HEAVY, SwordAnimations.OH_AIR_HEAVY);
                    GreatswordHeavySkill.HeavyClips ps = new GreatswordHeavySkill.HeavyClips(
                            ThrustAnimations.KATANA_OH_CHARGE, ThrustAnimations.KATANA_OH,
                            ThrustAnimations.KATANA_OH_SECOND_CHARGE, ThrustAnimations.KATANA_OH_SECOND,
                            SwordAnimations.PS_RUN_HEAVY, SwordAnimations.PS_AIR_HEAVY);
                    return new GreatswordHeavySkill(b, twoHand, oh, ps);
                },
                heavyBuilder());
    }

    /**
     * Held-activation builder with no resource: the skill gates stamina in
     * {@code resourcePredicate} and spends it itself.
     */
    private static SkillBuilder<WeaponInnateSkill> heavyBuilder() {
        // A new builder is created on each call, so settings made for one skill never carry over
        // to another.
        SkillBuilder<WeaponInnateSkill> builder = WeaponInnateSkill.createWeaponInnateBuilder();
        // With no resource, activation spends nothing by itself. The skill checks stamina in
        // resourcePredicate and deducts it on release or on an instant swing.
        builder.setResource(Skill.Resource.NONE);
        // Held activation lets the skill react to both press and release, so the charge length
        // between them can set the attack and its cost.
        builder.setActivateType(Skill.ActivateType.HELD);
        return builder;
    }
}
