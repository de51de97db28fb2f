package com.er.status;

import com.er.config.ERConfig;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * The shared {@link StatusType} buildup table. Each status accumulates per entity (via
 * {@link #add}); when it reaches the threshold the meter clears, a short immunity window opens,
 * and {@link StatusType#proc} is applied to the target. Buildup shrinks over time ({@link #tick}).
 */
public final class StatusBuildup {

    private StatusBuildup() {}

    public static int threshold() {
        return ERConfig.buildupThreshold();
    }

    /**
     * The effective proc threshold for {@code target} — the base {@link #threshold()} plus its
     * {@link StatusSignal#resistance}, never below 1.
     */
    public static int thresholdFor(LivingEntity target) {
        // Negative resistance lowers the bar. With a base of 100 and resistance -150 the sum is
        // -50, which clamps to 1, so any nonzero add procs.
        return Math.max(1, threshold() + StatusSignal.resistance(target));
    }

    /** Every this many ticks one point of every status decays away. */
    private static int decayInterval() {
        return ERConfig.decayIntervalTicks();
    }

    /**
     * Weak keys let an entity that is no longer referenced elsewhere drop out. tick also removes
     * dead entries.
     */
    private static final Map<LivingEntity, EnumMap<StatusType, State>> DATA = new WeakHashMap<>();

    private static final class State {
        int stacks = 0;
        /** Game-time tick when {@link #stacks} next loses a point. */
        long nextDecayAt = 0;
        /** The status is immune (no new buildup) until this game-time tick. */
        long immuneUntil = 0;
    }

    /**
     * Adds {@code base} buildup of {@code type} (doubled if {@code heavy}) to {@code target}. Fires
     * the status proc when the meter fills, then clears it (and opens the immunity window).
     * Server-side. Syncs the new value to the player's buildup bar.
     */
    public static void add(LivingEntity target, LivingEntity source, StatusType type,
                           float base, boolean heavy) {
        if (target == null || target.m_9236_().f_46443_ || !target.m_6084_()) return;
        long now = target.m_9236_().m_46467_();

        // While `now < immuneUntil` the status cannot accumulate.
        State st = DATA.computeIfAbsent(target, e -> new EnumMap<>(StatusType.class))
                .computeIfAbsent(type, t -> new State());
        // Hits during immunity are dropped, not queued, and no bar update is sent for them.
        if (now < st.immuneUntil) return;

        // Heavy doubles before rounding, so base 0.4 adds nothing, while 0.4 heavy adds 1. A
        // negative base clamps to 0.
        int amount = Math.max(0, Math.round(base * (heavy ? 2.0f : 1.0f)));
        if (amount <= 0) return;
        // The clock starts only when the meter rises from empty, so steady hits don't push the
        // next decay back.
        if (st.stacks == 0) st.nextDecayAt = now + decayInterval();   // start the decay clock
        st.stacks += amount;
        int threshold = thresholdFor(target);                         // resistance raises the bar
        boolean procced = false;
        if (st.stacks >= threshold) {
            // Overflow past the threshold is discarded. The meter resets to 0, not to stacks minus
            // threshold.
            st.stacks = 0;
            st.immuneUntil = now + type.immunityTicks();   // brief immunity to the status
            type.proc(target, source);
            procced = true;
        }
        if (target instanceof ServerPlayer player) {
            // On a proc the bar is sent as full, with procced set, even though the stored stacks
            // are now 0.
            ERNetwork.sendBuildupBar(player, type, procced ? threshold : st.stacks, threshold, procced);
        }
    }

    /** Current build-up for a status on an entity (0 when nothing is building). */
    public static int stacks(LivingEntity target, StatusType type) {
        EnumMap<StatusType, State> map = DATA.get(target);
        if (map == null) return 0;
        State st = map.get(type);
        return st == null ? 0 : st.stacks;
    }

    /** Per-tick decay — every {@link #decayInterval()} ticks a status loses one buildup point. */
    public static void tick() {
        Iterator<Map.Entry<LivingEntity, EnumMap<StatusType, State>>> it = DATA.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, EnumMap<StatusType, State>> e = it.next();
            LivingEntity entity = e.getKey();
            // A null key appears once its entity has been collected.
            if (entity == null || !entity.m_6084_()) {
                it.remove();
                continue;
            }
            long now = entity.m_9236_().m_46467_();
            for (State st : e.getValue().values()) {
                // This catches up after missed intervals. With an interval of 20 and now 65 ticks
                // past nextDecayAt, four points go at once. It stops at 0.
                while (st.stacks > 0 && now >= st.nextDecayAt) {
                    st.stacks--;
                    st.nextDecayAt += decayInterval();
                }
            }
        }
    }
}
