package com.er.vfx.effect;

/** Registered on the Forge bus; it has no handlers yet. */
public final class AimLock {

    /**
     * Holds nothing; the private constructor keeps it from being created.
     */
    private AimLock() {}
}
