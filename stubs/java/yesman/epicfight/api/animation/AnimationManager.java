// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;

public final class AnimationManager {
	public static final Map<ResourceLocation, AnimationAccessor<?>> ANIMATIONS = new LinkedHashMap<>();
	public interface AnimationAccessor<A extends DynamicAnimation> extends AssetAccessor<A> {
		ResourceLocation registryName();
	}
	private static final class Accessor<A extends DynamicAnimation> implements AnimationAccessor<A> {
		private final ResourceLocation id;
		private A animation;
		Accessor(ResourceLocation id) { this.id = id; }
		public A get() { return animation; }
		public ResourceLocation registryName() { return id; }
		public String toString() { return id.toString(); }
	}
	public static class AnimationBuilder {
		private final String namespace;
		AnimationBuilder(String namespace) { this.namespace = namespace; }
		public <T extends StaticAnimation> AnimationAccessor<T> nextAccessor(String id, Function<AnimationAccessor<T>, T> onLoad) {
			Accessor<T> accessor = new Accessor<>(new ResourceLocation(namespace, id));
			ANIMATIONS.put(accessor.id, accessor);
			accessor.animation = onLoad.apply(accessor);
			return accessor;
		}
	}
	public static class AnimationRegistryEvent extends Event {
		public AnimationRegistryEvent() { newBuilder("epicfight", Animations::build); }
		public void newBuilder(String namespace, Consumer<AnimationBuilder> task) { task.accept(new AnimationBuilder(namespace)); }
	}
}
