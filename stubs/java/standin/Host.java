// Stand-in host glue (no counterpart in the mod): the mod loader, start sequence, ticks, commands, config files, recipes and respawn.
package standin;

import static net.minecraftforge.fml.loading.FMLEnvironment.dist;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Host {
    public static Path configDir = Path.of("config"); // config/<file>.toml, relative to the working directory
    public static IEventBus modBus;
    public static final List<NamedGuiOverlay> overlays = new ArrayList<>(); // drawing order
    public static final List<KeyMapping> keyMappings = new ArrayList<>(); // registered through RegisterKeyMappingsEvent
    public static ServerLevel serverLevel;
    public static CommandDispatcher<CommandSourceStack> commands;
    public static ServerPlayer localServerPlayer; // the server side of this process's client player (null on a dedicated server)
    public static final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>(); // data/<ns>/recipes/<path>.json

    private Host() {}

    // HOST.md "Start sequence", once per JVM.
    public static synchronized void boot(Dist d) {
        if (dist != null) {
            if (dist != d) throw new IllegalStateException("already booted as " + dist);
            return;
        }
        standin.mixin.MixinBoot.init(d);
        dist = d;
        // One mod bus shared by every mod; Forge gives each mod its own bus.
        modBus = new EventBus();
        List<Found> found = scan();
        try {
            for (Found f : found) if (f.modId != null) {
                ModLoadingContext.get().modId = f.modId;
                // Only a constructor taking FMLJavaModLoadingContext is looked up, so a class with
                // just a no-argument constructor, which Forge accepts, ends boot with "mod loading
                // failed".
                Class.forName(f.cls).getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
            }
            for (Found f : found) if (f.modId == null) (f.bus.equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(f.cls));
        } catch (ReflectiveOperationException e) { throw new IllegalStateException("mod loading failed", e); }
        EpicFight.init();
        // A single RegisterEvent covers all registries; Forge posts one per registry, carrying its
        // key.
        modBus.post(new RegisterEvent());
        loadConfigs(false);
        EpicFight.registryPhase(modBus);
        loadRecipes();
        setup(new FMLCommonSetupEvent());
        if (d == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent(keyMappings));
            overlays.add(new NamedGuiOverlay(VanillaGuiOverlay.HOTBAR.id(), null));
            overlays.add(new NamedGuiOverlay(new ResourceLocation("epicfight", "charging_bar"), EpicFight::chargingBar));
            modBus.post(new RegisterGuiOverlaysEvent(overlays));
            modBus.post(new RegisterParticleProvidersEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            ModelManager.bake();
            modBus.post(new ModelEvent.ModifyBakingResult(ModelManager.bakedModels));
            setup(new FMLClientSetupEvent());
        }
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents();
            // Posted once per tab at boot; Forge posts it again whenever a tab's contents are
            // rebuilt.
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.m_135785_(Registries.f_279569_, BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab)), tab));
        }
    }

    private static void setup(ParallelDispatchEvent e) {
        modBus.post(e);
        // Queued work runs on this thread right after the post; Forge dispatches the event to mods
        // in parallel and runs queued work on the main thread afterwards.
        e.work.forEach(Runnable::run);
    }

    private record Found(String cls, String modId, String bus) {} // an @Mod class (modId set) or an @Mod.EventBusSubscriber

    // Every class under com/er on the class path carrying @Mod or @Mod.EventBusSubscriber (for this dist), read with ASM, not loaded.
    private static List<Found> scan() {
        List<Found> out = new ArrayList<>();
        ClassLoader cl = Host.class.getClassLoader();
        try {
            for (String n : resources("com/er")) if (n.endsWith(".class")) try (InputStream in = cl.getResourceAsStream(n)) {
                ClassNode c = new ClassNode();
                new ClassReader(in).accept(c, ClassReader.SKIP_CODE);
                if (c.visibleAnnotations != null) for (AnnotationNode a : c.visibleAnnotations) {
                    String cls = c.name.replace('/', '.'), bus = "FORGE", id = "";
                    boolean forDist = true;
                    for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
                        Object v = a.values.get(i + 1);
                        switch ((String) a.values.get(i)) {
                            case "bus" -> bus = ((String[]) v)[1];
                            case "value" -> {
                                if (v instanceof String s) id = s;
                                else forDist = ((List<?>) v).stream().anyMatch(x -> ((String[]) x)[1].equals(dist.name()));
                            }
                            default -> {}
                        }
                    }
                    if (a.desc.equals("Lnet/minecraftforge/fml/common/Mod;")) out.add(new Found(cls, id, null));
                    else if (a.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;") && forDist) out.add(new Found(cls, null, bus));
                }
            }
        } catch (Exception e) { throw new IllegalStateException("class scan failed", e); }
        return out;
    }

    // Names of the files under dir in the class-path directories.
    private static List<String> resources(String dir) throws Exception {
        List<String> names = new ArrayList<>();
        for (URL u : Collections.list(Host.class.getClassLoader().getResources(dir))) {
            Path root = Path.of(u.toURI());
            try (Stream<Path> s = Files.walk(root)) {
                s.filter(Files::isRegularFile).forEach(p -> names.add(dir + "/" + root.relativize(p).toString().replace('\\', '/')));
            }
        }
        return names;
    }

    // Each data/<ns>/recipes/<path>.json read by the registered serializer its "type" names; a file that fails is reported and skipped.
    private static void loadRecipes() {
        try {
            Pattern recipe = Pattern.compile("data/([^/]+)/recipes/(.+)\\.json");
            for (String n : resources("data")) {
                Matcher m = recipe.matcher(n);
                if (!m.matches()) continue;
                ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
                try (InputStream in = Host.class.getClassLoader().getResourceAsStream(n)) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    // Forge's recipe conditions are not checked, so a recipe Forge would drop
                    // still loads here.
                    RecipeSerializer<?> s = BuiltInRegistries.RECIPE_SERIALIZER.m_7745_(ResourceLocation.m_135820_(json.get("type").getAsString()));
                    if (s == null) throw new IllegalArgumentException("unknown recipe type " + json.get("type"));
                    recipes.put(id, s.m_6729_(id, json));
                } catch (RuntimeException e) { System.err.println("[recipes] " + id + " skipped: " + e.getMessage()); }
            }
        } catch (Exception e) { throw new IllegalStateException("recipe scan failed", e); }
    }

    // Crafting table: 9 slots, row * 3 + column. The first loaded recipe that matches gives its result, else EMPTY.
    public static ItemStack craft(ItemStack... grid) { return assemble(RecipeType.f_44107_, grid); }

    // Smithing table: template, base, addition.
    public static ItemStack smith(ItemStack template, ItemStack base, ItemStack addition) { return assemble(RecipeType.f_44113_, template, base, addition); }

    @SuppressWarnings("unchecked")
    private static ItemStack assemble(RecipeType<?> type, ItemStack... slots) {
        Container c = new SimpleContainer(slots);
        for (Recipe<?> r : recipes.values())
            if (r.m_6671_() == type && ((Recipe<Container>) r).m_5818_(c, serverLevel)) return ((Recipe<Container>) r).m_5874_(c, new RegistryAccess());
        return ItemStack.f_41583_;
    }

    // Each registered config: read/correct/write configDir/<file>, mark it loaded, post Loading (or Reloading).
    public static void loadConfigs(boolean reload) {
        for (ModConfig c : ModLoadingContext.get().configs) {
            c.spec().load(configFile(c.fileName()));
            // Posted on the one shared mod bus; Forge posts to the owning mod's bus and also fires
            // Reloading when the file changes on disk.
            modBus.post(reload ? new ModConfigEvent.Reloading(c) : new ModConfigEvent.Loading(c));
        }
    }

    public static Path configFile(String fileName) { return configDir.resolve(fileName); }

    // A fresh level (and on the client dist the Minecraft client with its level), commands registered anew.
    public static void startServer() {
        serverLevel = new ServerLevel();
        localServerPlayer = null;
        if (dist == Dist.CLIENT) serverLevel.clientMirror = Minecraft.start().level;
        for (int x = -16; x <= 16; x++) for (int z = -16; z <= 16; z++) { // a floor under spawn, on both sides
            serverLevel.setSolid(new BlockPos(x, -1, z), true);
            if (serverLevel.clientMirror != null) serverLevel.clientMirror.setSolid(new BlockPos(x, -1, z), true);
        }
        commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    // The first login on the client dist is this process's own player: it also gets the LocalPlayer.
    public static ServerPlayer login(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer sp = new ServerPlayer(serverLevel, profile);
        serverLevel.m_7967_(sp);
        if (dist == Dist.CLIENT && localServerPlayer == null) {
            localServerPlayer = sp;
            Minecraft mc = Minecraft.m_91087_();
            mc.f_91074_ = new LocalPlayer(mc.level, profile);
            mc.level.m_7967_(mc.f_91074_);
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(sp));
        return sp;
    }

    // Respawn after death: a new ServerPlayer of the same profile replaces the old one, keeping its inventory only
    // under keepInventory; PlayerEvent.Clone, then it joins the level.
    public static ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer sp = new ServerPlayer(serverLevel, old.m_36316_());
        // Vanilla also keeps experience under this rule and always keeps the ender chest; only
        // inventory slots are copied here.
        if (serverLevel.m_46469_().m_46207_(GameRules.f_46133_))
            for (int i = 0; i < sp.m_150109_().m_6643_(); i++) sp.m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
        old.m_146870_();
        if (localServerPlayer == old) localServerPlayer = sp;
        // wasDeath is always true; there is no copy for returning from the End.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(sp, old, true));
        serverLevel.m_7967_(sp);
        return sp;
    }

    public static LocalPlayer localPlayer() { return dist == Dist.CLIENT ? Minecraft.m_91087_().f_91074_ : null; }

    // One game tick: the server tick, then the client tick.
    public static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        serverLevel.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        // The client ticks on the same thread straight after the server, unlike a real game where
        // the integrated server has its own thread.
        if (dist == Dist.CLIENT) Minecraft.m_91087_().tick();
    }

    // A console line as the server console (permission 4); a failure is printed.
    public static int command(String line) { return command(new CommandSourceStack(serverLevel, null, 4), line); }

    public static int command(CommandSourceStack source, String line) {
        try {
            return commands.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }

    // The HUD as the client draws it: each overlay unless a RenderGuiOverlayEvent.Pre listener cancels it.
    public static void renderHud(GuiGraphics g, int width, int height) {
        ForgeGui gui = new ForgeGui();
        // Partial tick is always 0 and no RenderGuiOverlayEvent.Post follows, unlike Forge's GUI.
        for (NamedGuiOverlay o : overlays)
            if (o.overlay() != null && !MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(o))) o.overlay().render(gui, g, 0, width, height);
    }
}
