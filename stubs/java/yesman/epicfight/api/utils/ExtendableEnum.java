// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.utils;

public interface ExtendableEnum {
	int universalOrdinal();
}
