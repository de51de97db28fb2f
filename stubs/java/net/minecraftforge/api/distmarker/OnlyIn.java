// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn { Dist value(); }
