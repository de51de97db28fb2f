// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS }
