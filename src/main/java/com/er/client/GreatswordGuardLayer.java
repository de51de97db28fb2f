package com.er.client;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.Layer;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.JointMaskEntry;

/**
 * Makes a guard pose play on the upper body only, as a layer over locomotion, so a guarding
 * player keeps walking. Client-side: the properties live on the client animation.
 */
public final class GreatswordGuardLayer {

    private GreatswordGuardLayer() {}

    /**
     * Call this on the client animation. The composite layer with an upper-body-plus-root mask
     * leaves the legs to the locomotion clip playing underneath.
     */
    public static void apply(StaticAnimation anim) {
        anim.addProperty(ClientAnimationProperties.LAYER_TYPE, Layer.LayerType.COMPOSITE_LAYER);
        anim.addProperty(ClientAnimationProperties.JOINT_MASK,
                JointMaskEntry.builder().defaultMask(JointMaskEntry.BIPED_UPPER_JOINTS_WITH_ROOT).create());
    }
}
