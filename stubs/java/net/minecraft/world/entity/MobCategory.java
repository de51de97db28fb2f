// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity;

public enum MobCategory { MISC }
