// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.input;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

public class EpicFightKeyMappings {
    public static final KeyMapping WEAPON_INNATE_SKILL = new KeyMapping("key.epicfight.weapon_innate_skill", KeyConflictContext.IN_GAME, InputConstants.f_84822_, "key.epicfight.combat");
    public static final KeyMapping GUARD = new KeyMapping("key.epicfight.guard", KeyConflictContext.IN_GAME, InputConstants.f_84822_, "key.epicfight.combat");
}
