package com.er.combat;

import com.er.ERAnimations;
import com.er.client.LeftHandInput;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.eventlistener.ComboCounterHandleEvent;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

/**
 * Forge wiring for {@link LeftHandCombat} (server) and {@link LeftHandInput} (client):
 *
 * <ul>
 *   <li>{@link TickEvent.PlayerTickEvent} — buffered left clicks retry once the player can attack.
 *   <li>{@link EntityJoinLevelEvent} — per-player listeners:
 *       <ul>
 *         <li>combo gate: keeps an off-hand clip from moving the combo counter back.
 *         <li>guard gate: on the logical client, cancels guard casts of a mixed-stance player
 *             unless the mixed guard input is held.
 *       </ul>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "er_animations", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LeftHandEvents {

    // Fixed listener ids so a re-join replaces this class's own listeners.
    private static final UUID GUARD_GATE_ID = UUID.fromString("b7e00001-70ad-4c00-8000-000000000002");
    private static final UUID COMBO_PROBE_ID = UUID.fromString("b7e00001-70ad-4c00-8000-000000000003");

    private LeftHandEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase, so a buffered click is retried at most once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // PENDING is filled only by the server-side attack path, so client players are skipped.
        if (!(event.player instanceof ServerPlayer player)) return;
        Long until = LeftHandCombat.PENDING.get(player.m_20148_());
        if (until == null) return;
        long now = player.m_284548_().m_46467_();
        // Strictly greater, so a buffer ending at tick 114 is still retried on tick 114.
        if (now > until) {
            LeftHandCombat.PENDING.remove(player.m_20148_()); // buffer expired — drop it
            return;
        }
        // Retry the buffered click as soon as the player can attack again.
        var patch = EpicFightCapabilities.getEntityPatch(player, ServerPlayerPatch.class);
        if (patch != null && patch.getEntityState().canBasicAttack()) {
            // Removed before attack() because attack() can return early (wrong mode, stance left)
            // without touching PENDING. Without this the entry would be retried every tick until
            // it expires.
            LeftHandCombat.PENDING.remove(player.m_20148_());
            LeftHandCombat.attack(player);
        }
    }

    /**
     * LOWEST priority, so this runs after the join handlers of higher priority. Removing by id
     * first keeps one listener per id across re-joins.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        if (patch == null || patch.getEventListener() == null) return;
        var listeners = patch.getEventListener();

        // Combo-counter gate for mixed-stance players: an off-hand action clip must not lower
        // the counter.
        listeners.removeListener(PlayerEventListener.EventType.COMBO_COUNTER_HANDLE_EVENT, COMBO_PROBE_ID);
        listeners.addEventListener(PlayerEventListener.EventType.COMBO_COUNTER_HANDLE_EVENT, COMBO_PROBE_ID, ev -> {
            if (!MixedStance.isActive(ev.getPlayerPatch())) return;
            ERAnimations.LOGGER.info("[mixed] combo event: causal={} anim={} prev={} next={}",
                ev.getCausal(), ev.getAnimation() == null ? "null" : ev.getAnimation().registryName(),
                ev.getPrevValue(), ev.getNextValue());
            // Only decreases are gated. An equal or higher next value passes unchanged.
            if (ev.getNextValue() >= ev.getPrevValue()) return;
            if (ev.getCausal() != ComboCounterHandleEvent.Causal.ANOTHER_ACTION_ANIMATION) return;
            if (!LeftHandCombat.isLeftClip(ev.getAnimation())) return;
            // For example prev 2 and next 0 becomes next 2, so the main-hand chain resumes where
            // it was.
            ev.setNextValue(ev.getPrevValue()); // off-hand clip: keep the main-hand combo position
        });

        // Guard gate, logical client only: a mixed-stance player's guard cast goes through only
        // while the mixed guard input is held.
        listeners.removeListener(PlayerEventListener.EventType.SKILL_CAST_EVENT, GUARD_GATE_ID);
        listeners.addEventListener(PlayerEventListener.EventType.SKILL_CAST_EVENT, GUARD_GATE_ID, ev -> {
            // The dist check comes first, so LeftHandInput is reached only on a client install.
            // Server-side casts are never cancelled here.
            if (FMLEnvironment.dist != Dist.CLIENT || !ev.getPlayerPatch().isLogicalClient()) return;
            Skill skill = ev.getSkillContainer() == null ? null : ev.getSkillContainer().getSkill();
            if (skill == null) return;
            if (skill.getCategory() != SkillCategories.GUARD) return;
            if (!MixedStance.isActive(ev.getPlayerPatch())) return; // other players keep the default
            if (LeftHandInput.mixedGuardHeld()) return;            // guard input held: allow
            // Cancelling drops this guard cast. Non-guard skills and players outside the mixed
            // stance returned earlier.
            ev.setCanceled(true);
        });
    }
}
