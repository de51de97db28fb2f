// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
