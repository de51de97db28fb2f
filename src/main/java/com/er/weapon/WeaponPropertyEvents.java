package com.er.weapon;

import com.er.config.ERConfig;
import com.er.item.KatanaItem;
import com.er.item.LegendaryGreatswordItem;
import com.er.status.StatusBuildup;

import java.util.WeakHashMap;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class WeaponPropertyEvents {

    private WeaponPropertyEvents() {}

    /** Strength duration in ticks, from config. */
    private static int strengthTicks() { return ERConfig.strengthTicks(); }

    /** Entities mid-dodge last tick (server-side, for leading-edge detection). */
    private static final WeakHashMap<LivingEntity, Boolean> WAS_DODGING = new WeakHashMap<>();

    /** Colossus unique: heavy attacks deal more damage. */
    private static final float COLOSSUS_HEAVY_DAMAGE = 1.2f;

    /** Victim about to be hit — apply elemental status buildup, burst paint, occult restore. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // Runs only on the server side, so buildup, restore and strength are applied once per hit.
        if (victim.m_9236_().f_46443_) return;

        Entity direct = event.getSource().m_7640_();
        // The causing entity must also be the direct one. A hit delivered through another entity,
        // such as a projectile, gets no buildup, restore or damage bonus.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && direct == attacker) {
            ItemStack held = attacker.m_21205_();
            boolean heavy = WeaponHits.isHeavyAttack(attacker);

            WeaponProperty p = WeaponProperties.get(held);
            if (p != null) {
                if (p.buildupType() != null) {
                    // Katanas apply one less buildup.
                    float amount = p.buildupAmount();
                    // Clamped at zero, so a katana never removes buildup. For example, 1.5 becomes
                    // 0.5 and 0.5 becomes 0.
                    if (held.m_41720_() instanceof KatanaItem) amount = Math.max(0f, amount - 1f);
                    StatusBuildup.add(victim, attacker, p.buildupType(), amount, heavy);
                    // Elemental hit paints a burst.
                    PropertyAura.hitBurst(victim, p.buildupType(), heavy);
                }
                if (p == WeaponProperty.OCCULT) {
                    OccultPool.tryRestore(attacker, heavy);
                }
            }

            // The trait's buildup stacks with the property's buildup, so a cutting weapon that
            // also has an elemental property applies both.
            WeaponTrait trait = WeaponTraits.get(held);
            if (trait != null && trait.buildupType() != null) {
                StatusBuildup.add(victim, attacker, trait.buildupType(), trait.buildupAmount(), heavy);
                PropertyAura.hitBurst(victim, trait.buildupType(), heavy);
            }

            if (held.m_41720_() instanceof LegendaryGreatswordItem lg) {
                UniquePower power = lg.power();
                if (power != null && power.buildupType() != null) {
                    StatusBuildup.add(victim, attacker, power.buildupType(), power.buildupAmount(), heavy);
                    PropertyAura.hitBurst(victim, power.buildupType(), heavy);
                }
                // Blasphemous and Moonknight uniques restore like occult weapons.
                if (power == UniquePower.BLASPHEMOUS || power == UniquePower.MOONKNIGHT) {
                    OccultPool.tryRestore(attacker, heavy);
                }
                if (power == UniquePower.COLOSSUS && heavy) {
                    // Scales the amount still pending in this event. For example, a 10 damage
                    // heavy hit becomes 12.
                    event.setAmount(event.getAmount() * COLOSSUS_HEAVY_DAMAGE);
                }
            }
        }

        // Victim wielding raw — any hit grants strength (retaliation).
        if (WeaponProperties.get(victim.m_21205_()) == WeaponProperty.RAW) {
            // This sits outside the attacker branch, so any damage source grants strength,
            // including hits with no living attacker.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19600_, strengthTicks(), 0));
        }
    }

    /**
     * Victim wielding an occult weapon or the Blasphemous / Moonknight uniques:
     * the damage taken is banked into the occult pool.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) return;
        if (banksRestorableHealth(victim.m_21205_())) {
            // Banks the amount carried by the damage event, which can differ from the amount seen
            // in onLivingHurt.
            OccultPool.onDamageTaken(victim, event.getAmount());
        }
    }

    /** Only occult weapons and the Blasphemous / Moonknight uniques bank hits. */
    private static boolean banksRestorableHealth(ItemStack stack) {
        if (WeaponProperties.get(stack) == WeaponProperty.OCCULT) return true;
        return stack.m_41720_() instanceof LegendaryGreatswordItem lg
                && (lg.power() == UniquePower.BLASPHEMOUS || lg.power() == UniquePower.MOONKNIGHT);
    }

    /** Per-tick: sharp dodge strength grant and ambient property particles. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;

        WeaponProperty held = WeaponProperties.get(entity.m_21205_());
        boolean dodging = isDodging(entity);
        // An entity not seen before counts as not dodging. A dodge already playing when it is
        // first seen still counts as a leading edge.
        boolean wasDodging = WAS_DODGING.getOrDefault(entity, false);

        // Sharp: the leading edge of a dodge grants the same short strength.
        if (dodging && !wasDodging && held == WeaponProperty.SHARP) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, strengthTicks(), 0));
        }
        // Recorded every tick for every entity, whatever it holds. Switching to a sharp weapon
        // mid-dodge therefore grants nothing. Weak keys let entities that are no longer referenced
        // drop out.
        WAS_DODGING.put(entity, dodging);

        // The property takes precedence, so a legendary with a property shows only property
        // particles.
        if (held != null) PropertyAura.ambient(entity, held);
        // Legendary without a property: ambient particles for its unique power.
        else if (entity.m_21205_().m_41720_() instanceof LegendaryGreatswordItem lg) {
            PropertyAura.ambientLegendary(entity, lg.power());
        }
    }

    /** Dodge check via the active ServerAnimator's playing animation. */
    private static boolean isDodging(LivingEntity entity) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
        // No patch, or an animator that is not a ServerAnimator, counts as not dodging.
        if (patch != null && patch.getAnimator() instanceof ServerAnimator animator) {
            AssetAccessor<? extends DynamicAnimation> accessor = animator.animationPlayer.getAnimation();
            return accessor != null && accessor.get() instanceof DodgeAnimation;
        }
        return false;
    }
}
