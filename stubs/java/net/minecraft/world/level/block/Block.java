// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.level.block;

public class Block {}
