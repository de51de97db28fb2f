package com.er.status;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.animation.types.DodgeAnimation;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Consequences of the status-buildup system:
 *
 *  - {@link #onLivingHurt} raises incoming damage while the target is Vulnerable or Cursed.
 *  - {@link #onLivingHeal} halves healing while a {@link ERMobEffects#BLEED_WOUND} is active.
 *  - {@link #onServerTick} drives the buildup decay.
 *  - {@link #onLivingTick} clears Burn when the entity dodges.
 *  - {@link #onRegisterCommands} registers the {@code /erstatus} command.
 */
public final class StatusEvents {
    private StatusEvents() {}

    /** Scales incoming damage by the Vulnerable and Cursed effects. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        float mult = 1.0f;
        // Vulnerable — each amplifier level adds 15%.
        MobEffectInstance vulnerable = target.m_21124_(ERMobEffects.VULNERABLE.get());
        if (vulnerable != null) mult += 0.15f * (vulnerable.m_19564_() + 1);
        // Cursed — applied by StatusType.DARK; each amplifier level adds 15%.
        MobEffectInstance cursed = target.m_21124_(ERMobEffects.CURSED.get());
        if (cursed != null) mult += 0.15f * (cursed.m_19564_() + 1);
        // The event amount is left untouched when neither effect is present.
        if (mult != 1.0f) {
            event.setAmount(event.getAmount() * mult);
        }
    }

    /** Halves incoming healing while a {@link ERMobEffects#BLEED_WOUND} is active. */
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        // Any Bleed Wound halves healing; its amplifier is ignored.
        if (event.getEntity().m_21023_(ERMobEffects.BLEED_WOUND.get())) {
            event.setAmount(event.getAmount() * 0.5f);
        }
    }

    /** Drives the decay of every status build-up (see {@link StatusBuildup}). */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // This runs once per server tick, in END, so decay follows every add made earlier in the
        // same tick.
        if (event.phase == TickEvent.Phase.END) {
            StatusBuildup.tick();
        }
    }

    /**
     * If a server-side entity holding a Burn effect is currently playing a
     * {@link DodgeAnimation}, the Burn is removed and the entity's fire is put out.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        // Burn is checked first, so the animation lookup runs only for burning entities.
        if (!entity.m_21023_(ERMobEffects.BURN.get())) return;
        if (isDodging(entity)) {
            entity.m_21195_(ERMobEffects.BURN.get());
            entity.m_20095_();  // resets to 0 ticks remaining
        }
    }

    private static boolean isDodging(LivingEntity entity) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
        // Entities without a patch, or with any animator other than a ServerAnimator, count as not
        // dodging.
        if (patch == null || !(patch.getAnimator() instanceof ServerAnimator anim)) return false;
        AssetAccessor<? extends DynamicAnimation> accessor = anim.animationPlayer.getAnimation();
        return accessor != null && accessor.get() instanceof DodgeAnimation;
    }

    /**
     * {@code /erstatus <type> <amount> <targets>} — op-only command that adds raw
     * {@link StatusBuildup} to the targets.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Permission level 2 is required.
        event.getDispatcher().register(Commands.m_82127_("erstatus")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82129_("type", StringArgumentType.word())
                        .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0f))
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .executes(ctx -> {
                                            // Locale.ROOT keeps case mapping independent of the
                                            // server's default locale, so "bleeding" always
                                            // matches BLEEDING.
                                            String name = StringArgumentType.getString(ctx, "type")
                                                    .toUpperCase(Locale.ROOT);
                                            StatusType type;
                                            try {
                                                type = StatusType.valueOf(name);
                                            } catch (IllegalArgumentException ex) {
                                                ctx.getSource().m_81352_(Component.m_237113_(
                                                        "Unknown status '" + name
                                                                + "' (BLEEDING/FROSTBITE/POISON/FIRE/DARK)"));
                                                return 0;
                                            }
                                            // floatArg(0f) rejects negative amounts before this
                                            // runs. add still rounds, so 0.4 adds nothing.
                                            float amount = FloatArgumentType.getFloat(ctx, "amount");
                                            Entity executor = ctx.getSource().m_81373_();
                                            // Non-living sources leave the source null, so any
                                            // proc damage goes unattributed.
                                            LivingEntity src = executor instanceof LivingEntity le ? le : null;
                                            int applied = 0;
                                            for (Entity e : EntityArgument.m_91461_(ctx, "targets")) {
                                                if (e instanceof LivingEntity target) {
                                                    // heavy is false, so the amount is never doubled.
                                                    StatusBuildup.add(target, src, type, amount, false);
                                                    applied++;
                                                }
                                            }
                                            // The count includes immune or dead targets, because
                                            // add returns silently for them.
                                            return applied;
                                        })))));
    }
}
