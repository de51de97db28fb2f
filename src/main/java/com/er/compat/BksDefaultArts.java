package com.er.compat;

import com.er.ERAnimations;

import java.lang.reflect.Method;

/**
 * Registers a default weapon art per item through BK's Weapon Arts'
 * {@code DefaultArts} registry, looked up by reflection.
 *
 * <p>If {@code DefaultArts#registerFamily} is missing, the failure is logged at
 * debug level and the straight swords keep their class-default art instead.
 */
public final class BksDefaultArts {

    /**
     * Holds only static methods and is never instantiated.
     */
    private BksDefaultArts() {}

    /**
     * Resolves the registry and method before any call, so a missing class or method registers
     * nothing. A call that fails partway through leaves the earlier families registered.
     */
    public static void register() {
        try {
            Class<?> defaults = Class.forName("com.bk.arts.art.DefaultArts");
            Method registerFamily = defaults.getMethod("registerFamily",
                    String.class, String.class);

            // The method is static, so the receiver is null. Each call pairs an item id with an
            // art id.
            registerFamily.invoke(null,
                    "er_animations:broadsword", "stomp");
            registerFamily.invoke(null,
                    "er_animations:long_sword", "bks_weapon_arts:impaling_thrust");
            registerFamily.invoke(null,
                    "er_animations:lothric_knight_sword", "stance");
            registerFamily.invoke(null,
                    "er_animations:greatsword_of_serpent_hunting", "colossus_slayer");
        } catch (ReflectiveOperationException e) {
            ERAnimations.LOGGER.debug(
                    "BK's Weapon Arts too old for per-item art registration ({}) "
                            + "— the straight swords use their class-default art instead.",
                    e.toString());
        }
    }
}
