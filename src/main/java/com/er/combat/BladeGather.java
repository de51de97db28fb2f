package com.er.combat;

/** Registered on the Forge bus; the first commit states nothing it handles, so it has no handlers yet. */
public final class BladeGather {

    private BladeGather() {}
}
