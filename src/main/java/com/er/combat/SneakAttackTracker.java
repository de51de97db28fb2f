package com.er.combat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Remembers each player's last dodging tick, so a light attack right after a dodge opens with the
 * sneak attack (BasicAttackMixin). The window lasts {@value #POST_DODGE_TICKS} ticks.
 */
@Mod.EventBusSubscriber(modid = "er_animations", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SneakAttackTracker {

    /** Ticks after the last dodging tick during which an attack counts as post-dodge. */
    public static final int POST_DODGE_TICKS = 10;

    /** Player id to the last game time it was dodging. */
    private static final Map<UUID, Long> LAST_DODGE = new ConcurrentHashMap<>();

    private SneakAttackTracker() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase, so each tick is recorded once.
        if (event.phase != TickEvent.Phase.END) return;
        // Only server players are recorded; client ticks never write here.
        if (event.player instanceof ServerPlayer player && isDodging(player)) {
            // Stamped every tick the player is still dodging, so the window runs from the dodge's
            // last tick, not its first. This class never removes entries.
            LAST_DODGE.put(player.m_20148_(), player.m_284548_().m_46467_());
        }
    }

    /** True from the last dodging tick until {@value #POST_DODGE_TICKS} ticks after it. */
    public static boolean inPostDodgeWindow(UUID playerId, long now) {
        Long last = LAST_DODGE.get(playerId);
        // Last dodge at 200: times 200 through 210 count. A time before the record, as after a
        // game-time reset, reads false.
        return last != null && now >= last && now - last <= POST_DODGE_TICKS;
    }

    /** Dodge check via the active ServerAnimator's playing animation. */
    private static boolean isDodging(ServerPlayer player) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, LivingEntityPatch.class);
        // A missing patch or an animator that is not a ServerAnimator counts as not dodging.
        if (patch == null || !(patch.getAnimator() instanceof ServerAnimator animator)) return false;
        AssetAccessor<? extends DynamicAnimation> accessor = animator.animationPlayer.getAnimation();
        return accessor != null && accessor.get() instanceof DodgeAnimation;
    }
}
