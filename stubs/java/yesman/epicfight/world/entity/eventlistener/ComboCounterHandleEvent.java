// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.entity.eventlistener;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class ComboCounterHandleEvent {
    /**
     * Only one cause is defined in this stub, while Epic Fight's enum lists several causes for a
     * combo counter change.
     */
    public enum Causal { ANOTHER_ACTION_ANIMATION }
    private final Causal causal;
    private final PlayerPatch<?> playerPatch;
    private final AnimationManager.AnimationAccessor<?> animation;
    private final int prevValue;
    private int nextValue;
    public ComboCounterHandleEvent(Causal causal, PlayerPatch<?> playerPatch, AnimationManager.AnimationAccessor<?> animation, int prevValue, int nextValue) {
        this.causal = causal; this.playerPatch = playerPatch; this.animation = animation; this.prevValue = prevValue; this.nextValue = nextValue;
    }
    public Causal getCausal() { return causal; }
    public PlayerPatch<?> getPlayerPatch() { return playerPatch; }
    public AnimationManager.AnimationAccessor<?> getAnimation() { return animation; }
    public int getPrevValue() { return prevValue; }
    public int getNextValue() { return nextValue; }
    public void setNextValue(int value) { nextValue = value; }
}
