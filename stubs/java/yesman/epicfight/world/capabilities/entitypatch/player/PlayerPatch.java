// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKeys;
import yesman.epicfight.skill.SkillDataManager;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.modules.HoldableSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    public enum PlayerMode { VANILLA, EPICFIGHT }
    private static final int STAMINA_REGEN_DELAY = 30;
    private static final float STAMINA_REGEN_RATE = 0.05F;
    private final Map<SkillSlot, SkillContainer> skills = new HashMap<>();
    private final PlayerEventListener eventListener = new PlayerEventListener();
    private final CapabilitySkill skillCapability = new CapabilitySkill();
    public PlayerMode playerMode = PlayerMode.EPICFIGHT;
    public int chargingTicks;
    public boolean basicAttacking;
    private float stamina;
    private int staminaRegenDelay;
    private HoldableSkill holdingSkill;
    private SkillContainer holdingContainer;
    public PlayerPatch(T original) {
        super(original);
        for (SkillSlots slot : SkillSlots.values()) skills.put(slot, new SkillContainer(this, slot));
        stamina = getMaxStamina();
    }
    public SkillContainer getSkill(SkillSlot slot) { return skills.get(slot); }
    public PlayerEventListener getEventListener() { return eventListener; }
    public CapabilitySkill getSkillCapability() { return skillCapability; }
    public PlayerMode getPlayerMode() { return playerMode; }
    public float getMaxStamina() { return (float) original.m_21133_(EpicFightAttributes.MAX_STAMINA.get()); }
    public float getStamina() { return stamina; }
    public void setStamina(float value) {
        if (value < stamina) staminaRegenDelay = STAMINA_REGEN_DELAY;
        stamina = Math.max(0.0F, Math.min(value, getMaxStamina()));
    }
    public boolean hasStamina(float amount) { return stamina >= amount; }
    public float getModifiedStaminaConsume(float amount) { return amount; }
    public int getSkillChargingTicks() { return chargingTicks; }
    public int getAccumulatedChargeAmount() { return chargingTicks; }
    public boolean isHoldingAny() { return holdingSkill != null; }
    public HoldableSkill getHoldingSkill() { return holdingSkill; }
    // The server side runs the skill's startHolding; the client side only mirrors the state.
    public void startHolding(HoldableSkill skill, SkillContainer container) {
        holdingSkill = skill;
        holdingContainer = container;
        chargingTicks = 0;
        if (!isLogicalClient()) skill.startHolding(container);
    }
    public void stopHolding(Skill skill) { if (holdingSkill == skill) holdingSkill = null; }
    public void releaseHolding() {
        HoldableSkill skill = holdingSkill;
        if (skill == null) return;
        holdingSkill = null;
        if (!isLogicalClient()) skill.onStopHolding(holdingContainer, null);
        else for (var mirror : EpicFightCapabilities.mirrorsOf(original))
            if (mirror instanceof PlayerPatch<?> server) server.releaseHolding();
    }
    @Override
    public void tick() {
        super.tick();
        CapabilityItem cap = getHoldingItemCapability(InteractionHand.MAIN_HAND);
        Skill innate = cap == null ? null : cap.getInnateSkill(this, original.m_21205_());
        SkillContainer innateSlot = skills.get(SkillSlots.WEAPON_INNATE);
        if (innateSlot.getSkill() != innate) {
            if (holdingSkill != null && holdingContainer == innateSlot) {
                holdingSkill.resetHolding(innateSlot);
                holdingSkill = null;
            }
            innateSlot.setSkill(innate);
        }
        if (holdingSkill != null) holdingSkill.holdTick(holdingContainer);
        if (isLogicalClient()) return;
        if (staminaRegenDelay > 0) staminaRegenDelay--;
        else setStamina(stamina + STAMINA_REGEN_RATE);
    }
    // An action clip other than the basic attack's own step hands the combo counter to the listeners, proposing 0 (the mod's own gate keeps it for its left clips).
    @Override
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        super.playAnimationSynchronized(animation, transitionTime);
        if (isLogicalClient() || basicAttacking || !(animation instanceof AnimationManager.AnimationAccessor<?> accessor)
            || !(accessor.get() instanceof AttackAnimation || accessor.get() instanceof DodgeAnimation)) return;
        SkillDataManager data = skills.get(SkillSlots.BASIC_ATTACK).getDataManager();
        int prev = data.getDataValue(SkillDataKeys.COMBO_COUNTER);
        ComboCounterHandleEvent event = new ComboCounterHandleEvent(ComboCounterHandleEvent.Causal.ANOTHER_ACTION_ANIMATION, this, accessor, prev, 0);
        eventListener.triggerEvents(PlayerEventListener.EventType.COMBO_COUNTER_HANDLE_EVENT, event);
        data.setData(SkillDataKeys.COMBO_COUNTER, event.getNextValue());
    }
}
