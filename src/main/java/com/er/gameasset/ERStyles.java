/*
 * Adds two extra weapon styles to Epic Fight's Style system, each an immutable instance carrying a
 * display name, an off-hand flag and an ordinal assigned once by the shared enum manager when the
 * constant is created.
 */
package com.er.gameasset;

import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.Style;

public final class ERStyles implements Style {
    static {
        // Load the built-in styles first so they receive their ordinals before ours.
        CapabilityItem.Styles.values();
    }

    public static final ERStyles POWERSTANCE = new ERStyles("er_animations:powerstance", true);
    public static final ERStyles MIXED = new ERStyles("er_animations:mixed", true);

    private final String name;
    private final boolean canUseOffhand;
    private final int ordinal;

    private ERStyles(String name, boolean canUseOffhand) {
        this.name = name;
        this.canUseOffhand = canUseOffhand;
        // Static fields initialize in textual order, so POWERSTANCE is assigned before MIXED.
        this.ordinal = ENUM_MANAGER.assign(this);
    }

    @Override
    public int universalOrdinal() {
        return this.ordinal;
    }

    @Override
    public boolean canUseOffhand() {
        return this.canUseOffhand;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
