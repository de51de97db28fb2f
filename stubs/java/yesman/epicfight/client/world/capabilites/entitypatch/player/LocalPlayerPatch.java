// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.LocalPlayer;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class LocalPlayerPatch extends PlayerPatch<LocalPlayer> {
    public LocalPlayerPatch(LocalPlayer original) { super(original); }
    public ClientAnimator getClientAnimator() { return (ClientAnimator) animator; }
    public void playAnimationInClientSide(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) { animator.playAnimation(animation, transitionTime); }
}
