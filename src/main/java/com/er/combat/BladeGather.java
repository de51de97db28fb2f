package com.er.combat;

/** Registered on the Forge bus; it has no handlers yet. */
public final class BladeGather {

    /**
     * No instances; all members are static.
     */
    private BladeGather() {}
}
