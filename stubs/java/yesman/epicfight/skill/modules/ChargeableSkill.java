// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill.modules;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public interface ChargeableSkill extends HoldableSkill {
    int getMinChargingTicks();
    int getMaxChargingTicks();
    int getAllowedMaxChargingTicks();
    @Override
    default void holdTick(SkillContainer container) {
        PlayerPatch<?> executor = container.getExecutor();
        executor.chargingTicks = Math.min(executor.chargingTicks + 1, getAllowedMaxChargingTicks());
    }
}
