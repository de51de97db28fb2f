// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.eventbus.api;

/**
 * There is no HIGH here, unlike Forge, which orders HIGHEST, HIGH, NORMAL, LOW, LOWEST.
 */
public enum EventPriority { HIGHEST, NORMAL, LOW, LOWEST }
