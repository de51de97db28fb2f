package com.er.weapon;

import com.er.config.ERConfig;
import com.er.status.ERNetwork;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/**
 * The occult bank: part of the damage a wielder takes is banked, and the wielder's
 * own hits restore part of the bank as health. The bank lapses {@value #BANK_TICKS}
 * ticks after the last damage banked into it. Server-side; a player's bank is
 * mirrored to its client overlay.
 */
public final class OccultPool {

    /** Ticks a bank lasts after damage was last banked into it. */
    public static final int BANK_TICKS = 100;

    private static final class Bank {
        float pool;
        long expiresAt;
    }

    /**
     * Weak keys let a bank go once its entity is no longer referenced. The plain map assumes calls
     * from a single thread.
     */
    private static final Map<LivingEntity, Bank> BANKS = new WeakHashMap<>();

    private OccultPool() {}

    /** Banks {@code occult_bank_fraction} of the damage taken and restarts the expiry clock. */
    public static void onDamageTaken(LivingEntity victim, float amount) {
        // With a fraction of 0.25, 10 damage banks 2.5. A zero fraction banks nothing and leaves
        // the expiry unchanged.
        float banked = (float) (amount * ERConfig.occultBankFraction());
        if (banked <= 0F) return;
        long now = victim.m_9236_().m_46467_();
        // A lapsed bank is dropped first, so new damage starts a fresh pool instead of adding to a
        // stale one.
        Bank bank = live(victim, now);
        if (bank == null) BANKS.put(victim, bank = new Bank());
        bank.pool += banked;
        // Every banked hit pushes the expiry to a full 100 ticks from now.
        bank.expiresAt = now + BANK_TICKS;
        sync(victim, bank, now);
    }

    /** A hit by the wielder heals it by a fraction of the bank, which shrinks by as much. */
    public static void tryRestore(LivingEntity attacker, boolean heavy) {
        long now = attacker.m_9236_().m_46467_();
        Bank bank = live(attacker, now);
        if (bank == null) return;
        // A pool of 8 with a fraction of 0.25 heals 2 and leaves 6. Restoring never moves the
        // expiry.
        float restored = (float) (bank.pool * ERConfig.occultRestoreFraction(heavy));
        if (restored <= 0F) return;
        bank.pool -= restored;
        attacker.m_5634_(restored);
        sync(attacker, bank, now);
    }

    /** The entity's bank, dropping it once it has lapsed. */
    private static Bank live(LivingEntity entity, long now) {
        Bank bank = BANKS.get(entity);
        if (bank != null && now >= bank.expiresAt) {
            BANKS.remove(entity);
            return null;
        }
        return bank;
    }

    private static void sync(LivingEntity entity, Bank bank, long now) {
        if (entity instanceof ServerPlayer player) {
            // Ticks left, e.g. 100 right after banking.
            ERNetwork.sendOccultPool(player, bank.pool, (int) (bank.expiresAt - now));
        }
    }
}
