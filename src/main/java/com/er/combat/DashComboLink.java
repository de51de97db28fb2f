package com.er.combat;

import com.er.gameasset.SwordAnimations;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * <h2>Dash continues the one-handed chain at its third auto attack</h2>
 *
 * <p>When {@code OH_DASH} is played as an action animation and the main-hand auto-attack chain
 * starts with {@code OH_AUTO1}, the combo counter is set to the third slot instead of the value
 * Epic Fight would pick. Only the counter value is changed; the rest of the combo handling
 * stays as it is.
 *
 * <p>The listener is installed on every player joining a level, on client and server alike.
 */
public final class DashComboLink {

    /**
     * Fixed id. Removing it before adding keeps one listener per player across repeated level
     * joins.
     */
    private static final UUID LISTENER_ID = UUID.fromString("b7c1d2e3-0001-4000-8000-00000000e401");

    /** Combo index the dash jumps to (the third auto attack). */
    private static final int AUTO3_INDEX = 2;

    private DashComboLink() {
    }

    /**
     * LOWEST priority, so this runs after the join handlers of higher priority.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        if (patch == null || patch.getEventListener() == null) return;
        var listeners = patch.getEventListener();
        listeners.removeListener(PlayerEventListener.EventType.COMBO_COUNTER_HANDLE_EVENT, LISTENER_ID);
        listeners.addEventListener(PlayerEventListener.EventType.COMBO_COUNTER_HANDLE_EVENT,
            LISTENER_ID, DashComboLink::onComboCounter);
    }

    private static void onComboCounter(ComboCounterHandleEvent event) {
        // Only counter changes caused by another action animation are touched. Every other cause
        // keeps Epic Fight's value.
        if (event.getCausal() != ComboCounterHandleEvent.Causal.ANOTHER_ACTION_ANIMATION) return;
        if (event.getAnimation() == null) return;
        if (!event.getAnimation().equals(SwordAnimations.OH_DASH)) return;

        PlayerPatch<?> patch = event.getPlayerPatch();
        if (patch == null) return;

        CapabilityItem cap = patch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        List<AnimationManager.AnimationAccessor<? extends AttackAnimation>> combo = cap == null ? null : cap.getAutoAttackMotion(patch);
        // Index 2 needs at least three entries. A chain of size 0 to 2, or a missing capability,
        // leaves the counter alone.
        if (combo == null || combo.size() <= AUTO3_INDEX) return;

        // Only the chain that starts with the one-handed first auto attack is redirected.
        if (SwordAnimations.OH_AUTO1.equals(combo.get(0))) {
            // Overwrites whatever next value was proposed with 2, the zero-based third slot.
            event.setNextValue(AUTO3_INDEX);
        }
    }
}
