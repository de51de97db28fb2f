// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill;

import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class BasicAttack extends Skill {
    public BasicAttack(SkillBuilder<? extends Skill> builder) { super(builder); }
    @Override public boolean isExecutableState(PlayerPatch<?> executor) { return executor.getEntityState().canBasicAttack(); }
    // Combos are laid out as autos, then the dash entry, then the jump entry.
    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        ServerPlayerPatch executor = container.getServerExecutor();
        if (executor == null) return;
        ServerPlayer player = executor.getOriginal();
        CapabilityItem cap = executor.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        if (cap == null) return;
        List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> combo = cap.getAutoAttackMotion(executor);
        if (combo.size() < 3) return;
        int autos = combo.size() - 2;
        boolean airborne = player.m_20184_().m_7098_() > 0.0D && !player.m_20096_();
        // Riding is not checked here, while Epic Fight's basic attack plays the weapon's mount
        // attack motion when the player rides a suitable mount.
        if (airborne || player.m_20142_()) {
            executor.playAnimationSynchronized(combo.get(airborne ? autos + 1 : autos), 0.0F);
            return;
        }
        int counter = container.getDataManager().getDataValue(SkillDataKeys.COMBO_COUNTER) % autos;
        executor.basicAttacking = true;
        executor.playAnimationSynchronized(combo.get(counter), 0.0F);
        executor.basicAttacking = false;
        container.getDataManager().setData(SkillDataKeys.COMBO_COUNTER, (counter + 1) % autos);
    }
}
