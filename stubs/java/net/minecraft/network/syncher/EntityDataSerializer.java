// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.network.syncher;

// Names a slot's value type; values are copied as they are (see SynchedEntityData.copyTo).
public interface EntityDataSerializer<T> {}
