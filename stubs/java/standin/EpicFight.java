// Stand-in host glue (no counterpart in the mod): Epic Fight's side of the host: patches on join, their ticks and falls, the client key tick, movement input under a locking state, the charging bar, the registry phase and item capabilities.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.forgeevent.InitAnimatorEvent;
import yesman.epicfight.api.forgeevent.SkillBuildEvent;
import yesman.epicfight.api.forgeevent.WeaponCapabilityPresetRegistryEvent;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.EpicFightSkills;
import yesman.epicfight.skill.BasicAttack;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillBuilder;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.skill.dodge.DodgeSkill;
import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

public final class EpicFight {
    public static Skill basicAttack;
    public static Map<ResourceLocation, Skill> skills = Map.of();
    public static Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> presets = Map.of();

    private EpicFight() {}

    public static void init() {
        EpicFightAttributes.MAX_STAMINA.get();
        MinecraftForge.EVENT_BUS.register(EpicFight.class);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onJoin(EntityJoinLevelEvent event) {
        // Patches go into a map when the entity joins; Epic Fight attaches them as Forge
        // capabilities when the entity is created.
        if (!(event.getEntity() instanceof LivingEntity entity) || EpicFightCapabilities.ENTITY_PATCHES.containsKey(entity)) return;
        LivingEntityPatch<?> patch = entity instanceof ServerPlayer server ? new ServerPlayerPatch(server)
            : entity instanceof LocalPlayer local ? new LocalPlayerPatch(local)
            : entity instanceof Player player ? new PlayerPatch<>(player) : new LivingEntityPatch<>(entity);
        EpicFightCapabilities.ENTITY_PATCHES.put(entity, patch);
        if (patch instanceof PlayerPatch<?> player) player.getSkill(SkillSlots.BASIC_ATTACK).setSkill(basicAttack);
        if (patch.getAnimator() instanceof ClientAnimator animator) {
            animator.addLivingAnimation(LivingMotions.IDLE, Animations.BIPED_IDLE);
            animator.addLivingAnimation(LivingMotions.WALK, Animations.BIPED_WALK);
            animator.addLivingAnimation(LivingMotions.JUMP, Animations.BIPED_JUMP);
            MinecraftForge.EVENT_BUS.post(new InitAnimatorEvent(patch, animator));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) patch.tick();
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) patch.onFall(event);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.START) ClientEngine.getInstance().controlEngine.handleEpicFightKeyMappings();
    }

    // Epic Fight's client input: a state that locks movement takes the movement keys and the jump away.
    @SubscribeEvent
    public static void onMovementInput(net.minecraftforge.client.event.MovementInputUpdateEvent event) {
        LocalPlayerPatch p = ClientEngine.getInstance().getPlayerPatch();
        if (p == null || !p.getEntityState().movementLocked()) return;
        event.getInput().f_108566_ = event.getInput().f_108567_ = 0;
        event.getInput().jumping = false;
    }

    // Epic Fight's charging bar on the HUD: a track filled by the charge while the local player holds a skill.
    public static void chargingBar(net.minecraftforge.client.gui.overlay.ForgeGui gui, net.minecraft.client.gui.GuiGraphics g, float partialTick, int w, int h) {
        LocalPlayerPatch p = ClientEngine.getInstance().getPlayerPatch();
        if (p == null || !p.isHoldingAny()) return;
        g.m_280509_(w / 2 - 20, h / 2 + 10, w / 2 + 20, h / 2 + 13, 0xFF303030);
        g.m_280509_(w / 2 - 20, h / 2 + 10, w / 2 - 20 + Math.min(40, p.getSkillChargingTicks() * 2), h / 2 + 13, 0xFFFFFFFF);
    }

    // Animations, weapon presets (given to items by data/<ns>/capabilities/weapons/<item>.json), then skills (Epic Fight's own first).
    public static void registryPhase(IEventBus modBus) {
        modBus.post(new AnimationManager.AnimationRegistryEvent());
        WeaponCapabilityPresetRegistryEvent presetEvent = new WeaponCapabilityPresetRegistryEvent();
        modBus.post(presetEvent);
        presets = presetEvent.getTypeEntry();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(item);
            // Read once from the class path at boot; Epic Fight loads these files as data on every
            // datapack reload.
            try (InputStream in = EpicFight.class.getClassLoader().getResourceAsStream("data/" + id.m_135827_() + "/capabilities/weapons/" + id.m_135815_() + ".json")) {
                if (in == null) continue;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Only "type" is used; keys such as "attributes" or "collider", which Epic Fight
                // reads, are ignored here.
                Function<Item, CapabilityItem.Builder> preset = presets.get(ResourceLocation.m_135820_(json.get("type").getAsString()));
                if (preset != null) EpicFightCapabilities.ITEM_CAPABILITIES.put(item, preset.apply(item).build());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        SkillBuildEvent event = new SkillBuildEvent();
        SkillBuildEvent.ModRegistryWorker epicfight = event.createRegistryWorker("epicfight");
        basicAttack = epicfight.build("basic_attack", BasicAttack::new, new SkillBuilder<BasicAttack>().setCategory(SkillCategories.BASIC_ATTACK));
        EpicFightSkills.ROLL = epicfight.build("roll", b -> new DodgeSkill(b, Animations.BIPED_ROLL_FORWARD), new SkillBuilder<DodgeSkill>().setCategory(SkillCategories.DODGE));
        EpicFightSkills.GUARD = epicfight.build("guard", GuardSkill::new, new SkillBuilder<GuardSkill>().setCategory(SkillCategories.GUARD).setActivateType(Skill.ActivateType.HELD));
        modBus.post(event);
        skills = event.skills;
    }
}
