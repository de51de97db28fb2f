// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.client.animation.property;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

public record TrailInfo(String joint, Vec3 start, Vec3 end, float startTime, float endTime, float r, float g, float b, int trailLifetime,
		InteractionHand hand, int blockLight, ResourceLocation texture) {
	public static final TrailInfo PREVIEWER_DEFAULT_TRAIL = new TrailInfo("Tool_R", new Vec3(0.0, 0.0, 0.0), new Vec3(0.0, 0.0, -1.0), 0.0F, 0.0F,
		1.0F, 1.0F, 1.0F, 4, InteractionHand.MAIN_HAND, -1, new ResourceLocation("epicfight", "textures/particle/trail.png"));
	public Builder unpackAsBuilder() {
		Builder b = new Builder();
		b.joint = joint; b.start = start; b.end = end; b.startTime = startTime; b.endTime = endTime; b.r = r; b.g = g; b.b = this.b;
		b.lifetime = trailLifetime; b.hand = hand; b.blockLight = blockLight; b.texture = texture;
		return b;
	}
	public static class Builder {
		private String joint;
		private Vec3 start, end;
		private float startTime, endTime, r, g, b;
		private int lifetime, blockLight;
		private InteractionHand hand;
		private ResourceLocation texture;
		public Builder joint(String v) { joint = v; return this; }
		public Builder startPos(Vec3 v) { start = v; return this; }
		public Builder endPos(Vec3 v) { end = v; return this; }
		public Builder time(float from, float to) { startTime = from; endTime = to; return this; }
		public Builder r(float v) { r = v; return this; }
		public Builder g(float v) { g = v; return this; }
		public Builder b(float v) { b = v; return this; }
		public Builder lifetime(int v) { lifetime = v; return this; }
		/**
		 * The interpolation count is dropped in this stub, while Epic Fight's trail info keeps it.
		 */
		public Builder interpolations(int v) { return this; }
		public Builder itemSkinHand(InteractionHand v) { hand = v; return this; }
		public Builder blockLight(int v) { blockLight = v; return this; }
		/**
		 * Sky light is dropped in this stub, while Epic Fight's trail info keeps it.
		 */
		public Builder skyLight(int v) { return this; }
		public Builder texture(ResourceLocation v) { texture = v; return this; }
		public TrailInfo create() {
			return new TrailInfo(joint, start, end, startTime, endTime, r, g, b, lifetime, hand, blockLight, texture);
		}
	}
}
