package com.er;

import com.er.client.BuildupBarOverlay;
import com.er.client.ColossusModelProperty;
import com.er.client.ERClientEvents;
import com.er.client.EREntityRenderers;
import com.er.client.ERParticleProviders;
import com.er.client.EmissiveItemModels;
import com.er.client.OccultRestoreOverlay;
import com.er.combat.ArtEffects;
import com.er.combat.BladeGather;
import com.er.combat.DashComboLink;
import com.er.combat.PoiseStanceIntegration;
import com.er.combat.PowerstanceCombat;
import com.er.combat.StanceArtFiring;
import com.er.combat.VortexCharge;
import com.er.compat.BksDefaultArts;
import com.er.config.ERConfig;
import com.er.config.ERRecipeConfig;
import com.er.gameasset.ERWeapons;
import com.er.gameasset.GreatswordAnimations;
import com.er.item.WeaponCareEvents;
import com.er.particle.ERParticles;
import com.er.registry.ERCreativeTabs;
import com.er.registry.EREntities;
import com.er.registry.ERItems;
import com.er.registry.ERRecipes;
import com.er.skill.ERSkills;
import com.er.status.ERMobEffects;
import com.er.status.ERNetwork;
import com.er.status.StatusEvents;
import com.er.vfx.effect.AimLock;
import com.er.vfx.registry.VfxParticles;
import com.er.vfx.registry.WAEntities;
import com.er.weapon.ColossusStormEvents;
import com.er.weapon.SlashFiring;
import com.er.weapon.WeaponPropertyEvents;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * Main entry for the Epic Fight: ER Animations addon.
 *
 * Responsibilities:
 *  - register all mod content (items, tab, recipes, status effects,
 *    particles, entities) onto the MOD bus
 *  - register the addon's weapon types, animations and skills with
 *    Epic Fight
 *  - subscribe gameplay handlers to the FORGE bus
 *  - initialise the common config + recipe config
 *  - wire the client-only overlays, renderers and model hooks
 */
@Mod(ERAnimations.MOD_ID)
public class ERAnimations {
    public static final String MOD_ID = "er_animations";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Runs once while the mod is constructed. All DeferredRegister-style registrations must be
     * attached to the mod bus here, before Forge fires its registry events.
     */
    public ERAnimations(FMLJavaModLoadingContext context) {
        // Registries and lifecycle listeners go on this mod bus. Gameplay handlers go on
        // MinecraftForge.EVENT_BUS.
        IEventBus modBus = context.getModEventBus();

        // ---- Mod content registries -------------------------------------------
        ERItems.register(modBus);
        ERCreativeTabs.register(modBus);
        ERRecipes.register(modBus);
        ERMobEffects.register(modBus);
        // Particle types.
        ERParticles.register(modBus);
        // Custom entities; their renderers are registered client-only below.
        EREntities.register(modBus);
        // Network packets.
        ERNetwork.register();

        // ---- Lifecycle listeners ----------------------------------------------
        modBus.addListener(this::addCreative);
        // Forge infers each listener's event type from the method parameter, so these signatures
        // decide which events arrive.
        modBus.addListener(this::commonSetup);
        // Epic Fight animation registration.
        modBus.addListener(GreatswordAnimations::register);
        // Epic Fight weapon types.
        modBus.addListener(ERWeapons::register);
        // Addon skills.
        modBus.addListener(ERSkills::buildSkills);

        // ---- Forge handlers ----------------------------------------------------
        // Default dodge / guard skills on login.
        MinecraftForge.EVENT_BUS.register(ERGameplayEvents.class);
        // These are registered as classes, not instances, so only their static @SubscribeEvent
        // methods are picked up.
        MinecraftForge.EVENT_BUS.register(PowerstanceCombat.class);
        MinecraftForge.EVENT_BUS.register(DashComboLink.class);
        // Status effects.
        MinecraftForge.EVENT_BUS.register(StatusEvents.class);
        MinecraftForge.EVENT_BUS.register(WeaponPropertyEvents.class);
        MinecraftForge.EVENT_BUS.register(SlashFiring.class);
        MinecraftForge.EVENT_BUS.register(VortexCharge.class);

        // ---- Epic Fight entity + VFX registries -------------------------------
        WAEntities.register(modBus);
        VfxParticles.register(modBus);

        // ---- Art-layer handlers ------------------------------------------------
        MinecraftForge.EVENT_BUS.register(ArtEffects.class);
        MinecraftForge.EVENT_BUS.register(BladeGather.class);
        MinecraftForge.EVENT_BUS.register(AimLock.class);
        MinecraftForge.EVENT_BUS.register(StanceArtFiring.class);
        MinecraftForge.EVENT_BUS.register(ColossusStormEvents.class);
        // Living-weapon care.
        MinecraftForge.EVENT_BUS.register(WeaponCareEvents.class);

        // ---- Config (common) ---------------------------------------------------
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ERConfig.SPEC);
        // Receives config load and reload events on the mod bus so ERConfig can refresh its cached
        // values.
        modBus.addListener(ERConfig::onModConfig);
        // The explicit file name keeps the recipe options in their own file, separate from the
        // default common file used by ERConfig.SPEC.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON, ERRecipeConfig.SPEC, "er_animations-recipes.toml");

        // ---- Client-only ------------------------------------------------------
        // Client classes must never be loaded on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Listeners referenced only inside this branch keep client classes from being loaded
            // on a dedicated server.
            MinecraftForge.EVENT_BUS.register(ERClientEvents.class);
            modBus.addListener(BuildupBarOverlay::onRegisterOverlays);
            modBus.addListener(OccultRestoreOverlay::onRegisterOverlays);
            // Particle providers + entity renderers.
            modBus.addListener(ERParticleProviders::onRegisterProviders);
            modBus.addListener(EREntityRenderers::onRegisterRenderers);
            // Emissive quads for the baked item models.
            modBus.addListener(EmissiveItemModels::onModifyBakingResult);
            // Colossus stage model property.
            modBus.addListener(this::clientSetup);
        }

        LOGGER.info("Epic Fight: ER Animations loaded.");
    }

    // ---- Lifecycle ----------------------------------------------------------

    private void clientSetup(final FMLClientSetupEvent event) {
        // enqueueWork runs these on the main thread after the parallel setup stage. Each
        // registration is its own work item.
        event.enqueueWork(ColossusModelProperty::register);
        event.enqueueWork(com.er.client.MoonknightEmergeProperty::register);
    }

    /**
     * Common-setup phase: registers the poise/stance flat multipliers and
     * the default arts, each as its own deferred work item.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Deferred to the main thread. The two items run as separate work items.
        event.enqueueWork(PoiseStanceIntegration::registerFlatMultipliers);
        event.enqueueWork(BksDefaultArts::register);
    }

    // ---- Creative tab wiring -----------------------------------------------

    private void addCreative(final BuildCreativeModeTabContentsEvent event) {
        // Put all the addon weapons into the vanilla combat tab.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            // The registry suppliers are resolved only here, after registration has completed.
            // Each weapon is added once, in ALL_WEAPONS order.
            ERItems.ALL_WEAPONS.forEach(w -> event.m_246326_(w.get()));
        }
    }
}
