// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.api.client.input.action;

import net.minecraft.client.KeyMapping;
import yesman.epicfight.client.input.EpicFightKeyMappings;

public enum EpicFightInputAction {
	WEAPON_INNATE_SKILL(EpicFightKeyMappings.WEAPON_INNATE_SKILL);
	public final KeyMapping keyMapping;
	EpicFightInputAction(KeyMapping keyMapping) { this.keyMapping = keyMapping; }
}
