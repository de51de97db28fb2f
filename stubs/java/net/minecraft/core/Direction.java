// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.core;

public enum Direction { SOUTH }
