// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.skill.dodge;

import net.minecraft.network.FriendlyByteBuf;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class DodgeSkill extends Skill {
    private final AssetAccessor<? extends StaticAnimation> animation;
    public DodgeSkill(SkillBuilder<? extends Skill> builder, AssetAccessor<? extends StaticAnimation> animation) { super(builder); this.animation = animation; }
    @Override public boolean isExecutableState(PlayerPatch<?> playerpatch) { return super.isExecutableState(playerpatch); }
    /**
     * Args are ignored here, while Epic Fight's dodge reads a direction from them to choose among
     * several animations.
     */
    @Override public void executeOnServer(SkillContainer container, FriendlyByteBuf args) { container.getExecutor().playAnimationSynchronized(animation, 0.0F); }
}
