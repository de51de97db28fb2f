package com.er.weapon;

/**
 * Marks a weapon that can carry a {@link WeaponProperty}: the katana family, the
 * common greatswords and their skins. Only these are reforged at the smithing table.
 */
public interface PropertyWeapon {
}
