// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill.guard;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.client.input.EpicFightKeyMappings;
import yesman.epicfight.network.server.SPSkillExecutionFeedback;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.modules.HoldableSkill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

// Held: plays the main-hand weapon's BLOCK motion until released.
public class GuardSkill extends Skill implements HoldableSkill {
    /**
     * Only the block motion is handled here, while Epic Fight's guard also listens for hurt events
     * to cut damage and spend stamina.
     */
    public GuardSkill(SkillBuilder<? extends Skill> builder) { super(builder); }
    private static AnimationManager.AnimationAccessor<? extends StaticAnimation> guardMotion(PlayerPatch<?> executor) {
        CapabilityItem cap = executor.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        return cap == null ? null : cap.getLivingMotion(executor, LivingMotions.BLOCK);
    }
    @Override public void startHolding(SkillContainer container) {
        var motion = guardMotion(container.getExecutor());
        if (motion != null) container.getExecutor().playAnimationSynchronized(motion, 0.0F);
    }
    @Override public void resetHolding(SkillContainer container) {
        var motion = guardMotion(container.getExecutor());
        if (motion != null) container.getExecutor().stopPlaying(motion);
    }
    @Override public void onStopHolding(SkillContainer container, SPSkillExecutionFeedback feedback) { resetHolding(container); }
    @Override public KeyMapping getKeyMapping() { return EpicFightKeyMappings.GUARD; }
}
