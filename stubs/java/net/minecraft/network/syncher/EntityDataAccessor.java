// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {}
