// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities.item;

public interface WeaponCategory {}
