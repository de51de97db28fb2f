package com.er.weapon;

/** Registered on the Forge bus; it has no handlers yet. */
public final class ColossusStormEvents {

    /**
     * Holds nothing; the private constructor keeps it from being created.
     */
    private ColossusStormEvents() {}
}
