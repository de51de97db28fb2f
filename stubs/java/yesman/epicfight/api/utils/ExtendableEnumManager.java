// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.utils;

public class ExtendableEnumManager<T> {
	private int count;
	public int assign(T value) { return count++; }
}
