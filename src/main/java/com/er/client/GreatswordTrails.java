package com.er.client;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;

/**
 * Adds weapon trail effects to animations.
 */
public final class GreatswordTrails {

    private GreatswordTrails() {}

    /** Trail start, along the blade in joint space. */
    private static final Vec3 TIP_NEAR = new Vec3(0.0, 0.0, -0.3);

    /** Trail end for swords and greatswords. */
    private static final Vec3 TIP_FAR  = new Vec3(0.0, 0.0, -2.1);

    /** Trail end for katanas, a little shorter than {@link #TIP_FAR}. */
    private static final Vec3 KATANA_TIP_FAR = new Vec3(0.0, 0.0, -1.88);

    // trail colour
    private static final float TRAIL_R = 0.92f;
    private static final float TRAIL_G = 0.95f;
    private static final float TRAIL_B = 1.0f;

    /** Default trail lifetime. */
    private static final int TRAIL_LIFETIME = 3;

    /** Longer lifetime for trails that keep fading after their window. */
    private static final int LINGER_LIFETIME = 6;

    /** Default interpolation count. */
    private static final int TRAIL_INTERPOLATIONS = 8;

    /** Seconds a trail starts before its given start time. */
    private static final float START_LEAD = 0.05f;

    /** Lifetime of vortex trails. */
    private static final int VORTEX_LIFETIME = 13;

    /** Interpolation count of vortex trails. */
    private static final int VORTEX_INTERPOLATIONS = 12;

    /**
     * Main hand on Tool_R, with the default lifetime of 3 and 8 interpolations.
     */
    public static void add(StaticAnimation anim, float startTime, float endTime) {
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT,
                List.of(buildTrail("Tool_R", InteractionHand.MAIN_HAND, startTime, endTime, TIP_FAR)));
    }

    /**
     * A main-hand trail that keeps fading for {@link #LINGER_LIFETIME} instead
     * of the default lifetime.
     */
    public static void addLingering(StaticAnimation anim, float startTime, float endTime) {
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT,
                List.of(buildTrail("Tool_R", InteractionHand.MAIN_HAND, startTime, endTime, TIP_FAR, LINGER_LIFETIME)));
    }

    /**
     * A longer, longer-lived and smoother main-hand trail.
     */
    public static void addVortex(StaticAnimation anim, float startTime, float endTime) {
        // VORTEX_TIP_FAR is declared below, but as a static final it is set during class
        // initialisation, before any call can reach here.
        TrailInfo trail = buildTrail("Tool_R", InteractionHand.MAIN_HAND,
                startTime, endTime, VORTEX_TIP_FAR, VORTEX_LIFETIME, VORTEX_INTERPOLATIONS);
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT, List.of(trail));
    }

    /** Trail end for vortex trails. */
    private static final Vec3 VORTEX_TIP_FAR = new Vec3(0.0, 0.0, -2.6);

    public static void addKatana(StaticAnimation anim, float startTime, float endTime) {
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT,
                List.of(buildTrail("Tool_R", InteractionHand.MAIN_HAND, startTime, endTime, KATANA_TIP_FAR)));
    }

    /** Trails on both hands over the same window. */
    public static void addDual(StaticAnimation anim, float startTime, float endTime) {
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT,
                List.of(buildTrail("Tool_R", InteractionHand.MAIN_HAND, startTime, endTime, TIP_FAR),
                        buildTrail("Tool_L", InteractionHand.OFF_HAND,  startTime, endTime, TIP_FAR)));
    }

    /** Same for katanas, at their tip. */
    public static void addDualKatana(StaticAnimation anim, float startTime, float endTime) {
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT,
                List.of(buildTrail("Tool_R", InteractionHand.MAIN_HAND, startTime, endTime, KATANA_TIP_FAR),
                        buildTrail("Tool_L", InteractionHand.OFF_HAND,  startTime, endTime, KATANA_TIP_FAR)));
    }

    /**
     * Two katana trails, each with its own hand and window. The joint is
     * derived from the hand, so the two always match.
     */
    public static void addKatanaPerPhase(StaticAnimation anim,
            InteractionHand hand1, float start1, float end1,
            InteractionHand hand2, float start2, float end2) {
        // Both phases share the katana tip. Only hand, joint and window differ.
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT,
                List.of(buildTrail(jointOf(hand1), hand1, start1, end1, KATANA_TIP_FAR),
                        buildTrail(jointOf(hand2), hand2, start2, end2, KATANA_TIP_FAR)));
    }

    // Joint for a hand: Tool_R for the main hand, Tool_L for the off hand.
    private static String jointOf(InteractionHand hand) {
        // Any hand other than MAIN_HAND maps to Tool_L.
        return hand == InteractionHand.MAIN_HAND ? "Tool_R" : "Tool_L";
    }

    /**
     * Off-hand weapon trail.
     */
    public static void addLeft(StaticAnimation anim, float startTime, float endTime) {
        anim.addProperty(ClientAnimationProperties.TRAIL_EFFECT,
                List.of(buildTrail("Tool_L", InteractionHand.OFF_HAND, startTime, endTime, TIP_FAR)));
    }

    /**
     * Overloads fill in TRAIL_LIFETIME, then TRAIL_INTERPOLATIONS, so all trails end in the full
     * builder.
     */
    private static TrailInfo buildTrail(String joint, InteractionHand hand,
                                         float startTime, float endTime, Vec3 far) {
        return buildTrail(joint, hand, startTime, endTime, far, TRAIL_LIFETIME);
    }

    private static TrailInfo buildTrail(String joint, InteractionHand hand,
                                         float startTime, float endTime, Vec3 far, int lifetime) {
        return buildTrail(joint, hand, startTime, endTime, far, lifetime, TRAIL_INTERPOLATIONS);
    }

    private static TrailInfo buildTrail(String joint, InteractionHand hand,
                                         float startTime, float endTime, Vec3 far,
                                         int lifetime, int interpolations) {
        // The builder starts from the previewer default, so anything not set here keeps that
        // value.
        return TrailInfo.PREVIEWER_DEFAULT_TRAIL.unpackAsBuilder()
                .joint(joint)
                .startPos(TIP_NEAR)
                .endPos(far)
                .time(Math.max(0.0f, startTime - START_LEAD), endTime)
                .r(TRAIL_R).g(TRAIL_G).b(TRAIL_B)
                .lifetime(lifetime)
                .interpolations(interpolations)
                .itemSkinHand(hand)
                .create();
    }
}
