// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.core;

// Handed to Recipe.assemble; the stand-in keeps its registries in BuiltInRegistries.
public class RegistryAccess {}
