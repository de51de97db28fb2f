// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.asset;

public interface AssetAccessor<T> {
	T get();
}
