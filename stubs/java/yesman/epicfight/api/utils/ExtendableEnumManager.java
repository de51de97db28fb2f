// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.utils;

import java.util.ArrayList;
import java.util.List;

public class ExtendableEnumManager<T> {
	private final List<T> values = new ArrayList<>();

	public int assign(T value) {
		values.add(value);
		return values.size() - 1;
	}
}
