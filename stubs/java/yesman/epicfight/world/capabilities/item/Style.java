// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities.item;

import yesman.epicfight.api.utils.ExtendableEnum;
import yesman.epicfight.api.utils.ExtendableEnumManager;

public interface Style extends ExtendableEnum {
    ExtendableEnumManager<Style> ENUM_MANAGER = new ExtendableEnumManager<>();
    boolean canUseOffhand();
}
