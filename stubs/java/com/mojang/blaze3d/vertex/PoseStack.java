// Stand-in for Mojang's blaze3d: only what er_animations calls.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
