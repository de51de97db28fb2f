package com.er.status;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mob effects the status procs leave behind. They carry no logic of their own:
 * {@link StatusEvents} applies what they mean. Each is coloured like its status bar.
 */
public final class ERMobEffects {

    private ERMobEffects() {}

    /**
     * LoadTest looks these effects up under this namespace, so it must stay in step with the mod
     * id.
     */
    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "er_animations");

    /** Bleeding's wound: halved healing. */
    public static final RegistryObject<MobEffect> BLEED_WOUND =
            EFFECTS.register("bleed_wound", () -> new Harmful(StatusType.BLEEDING.barColor));
    /** Frostbite's aftermath: +15% damage taken per level. */
    public static final RegistryObject<MobEffect> VULNERABLE =
            EFFECTS.register("vulnerable", () -> new Harmful(StatusType.FROSTBITE.barColor));
    /** Fire's burn, cleared by a dodge. */
    public static final RegistryObject<MobEffect> BURN =
            EFFECTS.register("burn", () -> new Harmful(StatusType.FIRE.barColor));
    /** Dark's hidden curse: +15% damage taken per level. */
    public static final RegistryObject<MobEffect> CURSED =
            EFFECTS.register("cursed", () -> new Harmful(StatusType.DARK.barColor));

    /**
     * Needs the mod event bus; until this runs, none of the four effects is registered.
     */
    public static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
    }

    /** A harmful effect with no behaviour of its own. */
    private static final class Harmful extends MobEffect {
        /**
         * The colour is the status bar's int colour, so an effect's tint changes whenever that
         * bar's colour does.
         */
        Harmful(int color) {
            super(MobEffectCategory.HARMFUL, color);
        }
    }
}
