// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.client.input;

import yesman.epicfight.api.client.input.action.EpicFightInputAction;

public final class InputManager {
	public static boolean isActionActive(EpicFightInputAction action) { return action.keyMapping.m_90857_(); }
}
