/*
 * Checks weapon items against a running host: attack damage and max stamina by family, property,
 * trait and unique power, and how config edits change them. It also covers tooltip keys and
 * colors, durability, creative-tab order, smithing reforges, configured crafting grids with their
 * fallbacks, death and sleep handling, and default skills on login. Both config files are read as
 * bytes before each test and written back and reloaded after it, so edit can rewrite them freely.
 * Most checks put a stack in the player's main hand and read the resulting attributes or host
 * results.
 */
package com.er.item;

import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.er.registry.ERItems;
import com.er.weapon.ConfiguredShapedSerializer;
import com.er.weapon.UniquePower;
import com.er.weapon.WeaponProperties;
import com.er.weapon.WeaponProperty;
import com.er.weapon.WeaponTrait;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.buffer.Unpooled;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.EpicFight;
import standin.Host;
import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.EpicFightSkills;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/** Weapon attributes, tooltips, care, creative tabs, smithing, configured crafting, default skills. */
class WeaponsTest {
    /**
     * The empty stack, used as the smithing template and for blank grid slots.
     */
    private static final ItemStack E = ItemStack.f_41583_;
    /**
     * The two config files a test may rewrite through edit.
     */
    private final Path common = Host.configFile("er_animations-common.toml"), recipes = Host.configFile("er_animations-recipes.toml");
    private byte[] commonBytes, recipeBytes;
    private ServerPlayer p;

    @BeforeEach
    void start() throws IOException {
        // The raw bytes are read before the server starts so restore can put the files back byte
        // for byte.
        commonBytes = Files.readAllBytes(common);
        recipeBytes = Files.readAllBytes(recipes);
        Host.startServer();
        p = Host.login("weapons");
    }

    @AfterEach
    void restore() throws IOException {
        // Restores and reloads so one test's edits never reach the next.
        Files.write(common, commonBytes);
        Files.write(recipes, recipeBytes);
        Host.loadConfigs(true);
    }

    /**
     * Bare ids get the er_animations namespace; ids with a colon are used as given.
     */
    private static Item item(String id) { return ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id.contains(":") ? id : "er_animations:" + id)); }
    private static ItemStack st(String id) { return new ItemStack(item(id)); }
    /**
     * Smithing with the empty template, the weapon and the reagent; the result is empty when no
     * recipe applies.
     */
    private static ItemStack reforge(String weapon, String reagent) { return Host.smith(E, st(weapon), st(reagent)); }

    // Edits the config file as a player would (dotted path, value pairs) and reloads the configs.
    private static void edit(Path file, Object... kv) throws IOException {
        CommentedConfig c = new TomlParser().parse(Files.readString(file));
        // Arguments alternate dotted path and value.
        for (int i = 0; i < kv.length; i += 2) c.set((String) kv[i], kv[i + 1]);
        new TomlWriter().write(c, file, WritingMode.REPLACE);
        // Reloads so attribute, reagent and recipe lookups see the new values.
        Host.loadConfigs(true);
    }

    // Attack damage and max stamina of the player holding the stack in the main hand.
    private double[] held(ItemStack s) {
        // The stack replaces the main hand, so each call measures that stack alone.
        p.m_21008_(InteractionHand.MAIN_HAND, s);
        return new double[] {p.m_21133_(Attributes.f_22281_), p.m_21133_(EpicFightAttributes.MAX_STAMINA.get())};
    }

    private void assertHeld(ItemStack s, double damage, double stamina) {
        // Compared within 1e-6; the stack's toString names the failing case.
        assertArrayEquals(new double[] {damage, stamina}, held(s), 1e-6, s.toString());
    }

    @Test
    void attributesPerFamily() {
        // Claymore base: 10 damage and 15 stamina. The rows below are measured against it and the
        // uchigatana's 7.
        assertHeld(st("claymore"), 10, 15);
        assertHeld(reforge("claymore", "minecraft:iron_ingot"), 12, 15); // simple: full +2 on a greatsword
        assertHeld(st("claymore_refined"), 11, 19); // skin follows claymore's 10
        assertHeld(st("executioners_greatsword"), 11, 11); // heavy: -4 stamina
        assertHeld(st("flamberge_fiery"), 9, 15);
        assertHeld(reforge("uchigatana", "minecraft:iron_ingot"), 8, 15); // katana family: half of simple's +2
        assertHeld(st("uchigatana_refined"), 7.5, 19);
        assertHeld(st("uchigatana_fiery"), 7, 15);
        assertHeld(st("lothric_knight_sword_sharp"), 7.5, 19); // light: +4 stamina
        assertHeld(st("broadsword"), 9, 11);
        assertHeld(st("greatsword_of_solitude"), 14, 11); // +3 power damage
        assertHeld(st("ordoviss_greatsword"), 12, 11);
        // 15 + 4 + 4 = 23.
        assertHeld(st("moonknight_greatsword"), 9, 23); // light +4 and power +4 stamina
        assertHeld(st("greatsword_of_serpent_hunting"), 10, 19);
        // Every base and skinned weapon, made REFINED, must put no modifiers on the off hand.
        List<RegistryObject<Item>> all = new ArrayList<>(ERItems.ALL_WEAPONS);
        all.addAll(ERItems.SKINNED_WEAPONS);
        for (RegistryObject<Item> w : all) {
            ItemStack s = new ItemStack(w.get());
            WeaponProperties.set(s, WeaponProperty.REFINED);
            assertTrue(w.get().getAttributeModifiers(EquipmentSlot.OFFHAND, s).isEmpty(), w.getId().toString());
        }
        ResourceLocation poiseId = new ResourceLocation("epicfight_poise", "poise");
        Attribute poise = BuiltInRegistries.ATTRIBUTE.m_7745_(poiseId);
        if (poise == null) { // without the optional poise mod no poise modifier; then with it
            assertEquals(3, st("ordoviss_greatsword").m_41638_(EquipmentSlot.MAINHAND).keySet().size());
            // Registered only for this test and removed in finally. When the mod already supplies
            // the attribute, poiseId is nulled so the finally leaves that entry alone.
            poise = BuiltInRegistries.ATTRIBUTE.register(poiseId, new Attribute("attribute.name.poise", 0));
        } else poiseId = null;
        try {
            p.m_21008_(InteractionHand.MAIN_HAND, st("ordoviss_greatsword"));
            // Ordovis's greatsword gives 20 poise; the claymore gives none.
            assertEquals(20, p.m_21133_(poise), 1e-6);
            p.m_21008_(InteractionHand.MAIN_HAND, st("claymore"));
            assertEquals(0, p.m_21133_(poise), 1e-6);
        } finally {
            if (poiseId != null) BuiltInRegistries.ATTRIBUTE.byId.remove(poiseId);
        }
    }

    @Test
    void attributesFollowConfigValues() throws IOException {
        // Claymore base 15, simple +4 flat, refined +10 stamina, heavy −2 stamina, solitude +5
        // damage, moonknight +1 stamina.
        edit(common, "weapons.claymore", 15.0, "properties.simple.flat_damage", 4.0, "properties.refined.stamina_bonus", 10.0,
                "traits.heavy.stamina_bonus", -2.0, "unique_powers.solitude.flat_damage", 5.0, "unique_powers.moonknight.stamina_bonus", 1.0);
        assertHeld(st("claymore"), 15, 15);
        // The bloody skin follows the base's 15 and adds nothing.
        assertHeld(st("claymore_bloody"), 15, 15);
        // 15 + 4 = 19; the katana gets half: 7 + 2 = 9.
        assertHeld(reforge("claymore", "minecraft:iron_ingot"), 19, 15);
        assertHeld(reforge("uchigatana", "minecraft:iron_ingot"), 9, 15);
        // Refined gives 15 + 1 damage and 15 + 10 stamina; the uchigatana's damage stays 7.5.
        assertHeld(st("claymore_refined"), 16, 25);
        assertHeld(st("uchigatana_refined"), 7.5, 25);
        // Heavy now gives 15 − 2 = 13; solitude 11 + 5 = 16; moonknight 15 + 4 + 1 = 20.
        assertHeld(st("executioners_greatsword"), 11, 13);
        assertHeld(st("greatsword_of_solitude"), 16, 13);
        assertHeld(st("moonknight_greatsword"), 9, 20);
        assertHeld(st("knights_greatsword"), 10, 15); // other weapons keep theirs
    }

    @Test
    void tooltipsShowTraitPropertyAndPower() throws IOException {
        JsonObject lang;
        try (var in = getClass().getClassLoader().getResourceAsStream("assets/er_animations/lang/en_us.json")) {
            lang = JsonParser.parseReader(new InputStreamReader(Objects.requireNonNull(in))).getAsJsonObject();
        }
        int trait = WeaponTrait.CUTTING.color(), gray = 0xAAAAAA;
        // Rows: weapon id, then one (text, color) pair per expected line; long_sword expects no
        // lines.
        Object[][] cases = {
            {"flamberge_fiery", "weapon_property.er_animations.fiery", WeaponProperty.FIERY.color(), "weapon_property.er_animations.fiery.desc", gray, "weapon_trait.er_animations.cutting", trait},
            {"uchigatana_holy", "weapon_property.er_animations.holy", WeaponProperty.HOLY.color(), "weapon_property.er_animations.holy.desc", gray, "weapon_trait.er_animations.cutting", trait},
            {"dark_moon_greatsword", "weapon_trait.er_animations.heavy", WeaponTrait.HEAVY.color(), "unique_power.er_animations.dark_moon", UniquePower.DARK_MOON.color(), "unique_power.er_animations.dark_moon.desc", gray},
            {"long_sword", },
        };
        for (Object[] c : cases) {
            List<Component> lines = new ArrayList<>();
            ItemStack s = st((String) c[0]);
            s.m_41720_().m_7373_(s, Host.serverLevel, lines, null);
            // Integer division: 7 entries give 3 lines, 1 entry gives 0.
            assertEquals(c.length / 2, lines.size(), (String) c[0]);
            for (int i = 0; i < lines.size(); i++) {
                // Each line's text equals the translation key, which must exist in the bundled
                // en_us file.
                assertEquals(c[1 + 2 * i], lines.get(i).getString());
                assertEquals(c[2 + 2 * i], lines.get(i).style().color().value());
                assertTrue(lang.has(lines.get(i).getString()), lines.get(i).getString());
            }
        }
        List<Component> lines = new ArrayList<>();
        // A simple reforge shows only the property name and its description.
        ItemStack simple = reforge("claymore", "minecraft:iron_ingot");
        simple.m_41720_().m_7373_(simple, Host.serverLevel, lines, null);
        assertEquals(List.of("weapon_property.er_animations.simple", "weapon_property.er_animations.simple.desc"), lines.stream().map(Component::getString).toList());
    }

    @Test
    void weaponsNeverBreakNorBreakBlocks() {
        for (String id : List.of("claymore", "uchigatana_dark", "golden_order_greatsword", "broadsword")) {
            ItemStack s = st(id);
            boolean[] broken = {false};
            // A huge hit and then a small one leave damage at one below the maximum and never call
            // the break callback.
            s.m_41622_(100000, p, x -> broken[0] = true);
            s.m_41622_(5, p, x -> broken[0] = true);
            assertEquals(s.m_41776_() - 1, s.m_41773_(), id);
            assertFalse(broken[0] || s.m_41619_(), id);
            // m_6777_ returns false for every sampled weapon.
            assertFalse(s.m_41720_().m_6777_(null, Host.serverLevel, new BlockPos(0, 0, 0), p), id);
        }
    }

    @Test
    void creativeTabsListTheWeapons() {
        List<Item> tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(ResourceLocation.m_135820_("er_animations:weapons")).items.stream().map(ItemStack::m_41720_).toList();
        List<Item> first = Arrays.stream(("lordsworns_greatsword knights_greatsword banished_knights_greatsword bastard_sword claymore executioners_greatsword"
                + " flamberge forked_greatsword gargoyles_greatsword dark_moon_greatsword golden_order_greatsword greatsword_of_solitude ordoviss_greatsword"
                + " blasphemous_blade greatsword_of_serpent_hunting moonknight_greatsword broadsword long_sword lothric_knight_sword uchigatana").split(" "))
                .map(WeaponsTest::item).toList();
        // The twenty base weapons come first in this order; skins fill the rest.
        assertEquals(first, tab.subList(0, 20));
        assertEquals(20 + ERItems.SKINNED_WEAPONS.size(), tab.size());
        int last = -1;
        for (Item skin : tab.subList(20, tab.size())) { // grouped by property, bases in tab order
            // Key is the property's ordinal × 100 plus the base's tab index. Strictly increasing
            // keys mean skins are grouped by property and follow base order inside each group.
            int key = WeaponProperties.get(new ItemStack(skin)).ordinal() * 100 + first.indexOf(ERItems.baseOf(skin));
            assertTrue(key > last && ERItems.baseOf(skin) != null, skin.toString());
            last = key;
        }
        CreativeModeTab combat = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(ResourceLocation.m_135820_("minecraft:combat"));
        // All bases also appear in the vanilla combat tab.
        assertTrue(combat.items.stream().map(ItemStack::m_41720_).toList().containsAll(first));
    }

    @Test
    void smithingReforgesPropertyWeapons() {
        ItemStack base = st("claymore");
        // Damage 40 and a custom tag must survive each reforge.
        base.m_41721_(40);
        base.m_41784_().m_128359_("owner", "smith");
        ItemStack fiery = Host.smith(E, base, st("minecraft:blaze_powder"));
        assertSame(item("claymore_fiery"), fiery.m_41720_());
        assertEquals(40, fiery.m_41773_());
        assertEquals("smith", fiery.m_41783_().m_128461_("owner"));
        ItemStack simple = Host.smith(E, fiery, st("minecraft:iron_ingot")); // no simple skin: the base weapon carries it
        assertSame(item("claymore"), simple.m_41720_());
        assertEquals(WeaponProperty.SIMPLE, WeaponProperties.get(simple));
        assertEquals(40, simple.m_41773_());
        ItemStack occult = Host.smith(E, simple, st("minecraft:rotten_flesh"));
        assertSame(item("claymore_occult"), occult.m_41720_());
        assertEquals(WeaponProperty.OCCULT, WeaponProperties.get(occult));
        assertEquals("smith", occult.m_41783_().m_128461_("owner"));
        // A skin item carries its property itself, so the stored property tag is dropped.
        assertFalse(occult.m_41783_().m_128441_(WeaponProperties.TAG));
        assertSame(item("uchigatana_holy"), reforge("uchigatana", "minecraft:nether_star").m_41720_());
        assertSame(item("long_sword_magic"), reforge("long_sword_dark", "minecraft:amethyst_shard").m_41720_());
        assertTrue(reforge("dark_moon_greatsword", "minecraft:blaze_powder").m_41619_()); // legendary
        assertTrue(reforge("minecraft:iron_sword", "minecraft:blaze_powder").m_41619_());
        assertTrue(reforge("claymore", "minecraft:stick").m_41619_());
        // A non-empty template is refused.
        assertTrue(Host.smith(st("minecraft:diamond"), st("claymore"), st("minecraft:blaze_powder")).m_41619_());
    }

    @Test
    void reagentsFollowConfigAndFallBack() throws IOException {
        // A configured reagent replaces iron, and iron then no longer works.
        edit(common, "properties.simple.reagent", "minecraft:stick");
        assertEquals(WeaponProperty.SIMPLE, WeaponProperties.get(reforge("claymore", "minecraft:stick")));
        assertTrue(reforge("claymore", "minecraft:iron_ingot").m_41619_());
        // An unknown reagent id falls back to iron.
        edit(common, "properties.simple.reagent", "er_animations:no_such_reagent");
        assertEquals(WeaponProperty.SIMPLE, WeaponProperties.get(reforge("claymore", "minecraft:iron_ingot")));
        assertTrue(reforge("claymore", "minecraft:stick").m_41619_());
    }

    private static ItemStack[] grid(List<?> ids) {
        // Empty strings become empty slots; entries fill the grid in list order.
        return ids.stream().map(o -> ((String) o).isEmpty() ? E : st((String) o)).toArray(ItemStack[]::new);
    }

    @Test
    void craftingUsesConfiguredShapes() throws IOException {
        CommentedConfig conf = new TomlParser().parse(Files.readString(recipes));
        // Only recipes of the ConfiguredShaped type; sixteen are expected.
        List<ResourceLocation> shaped = Host.recipes.entrySet().stream().filter(e -> e.getValue() instanceof ConfiguredShapedSerializer.ConfiguredShaped).map(e -> e.getKey()).toList();
        assertEquals(16, shaped.size());
        for (ResourceLocation id : shaped) {
            // Each grid comes from the recipes config under the recipe's path and must craft the
            // item with the recipe's own id.
            ItemStack out = Host.craft(grid(conf.get("recipes." + id.m_135815_() + ".grid")));
            assertSame(item(id.toString()), out.m_41720_(), id.toString());
            var r = (ConfiguredShapedSerializer.ConfiguredShaped) Host.recipes.get(id); // as a dedicated server sends it
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            ((ConfiguredShapedSerializer) r.m_7707_()).m_6178_(buf, r);
            assertEquals(r, ((ConfiguredShapedSerializer) r.m_7707_()).m_8005_(id, buf), id.toString());
        }
        ItemStack[] claymore = grid(conf.get("recipes.claymore.grid"));
        // Clearing slot 6 of the claymore grid breaks the shape.
        claymore[6] = E;
        assertTrue(Host.craft(claymore).m_41619_());
        assertTrue(Host.craft(E, E, E, E, E, E, E, E, E).m_41619_());
    }

    @Test
    void craftingGridFallsBackToBuiltIn() throws IOException {
        List<String> builtIn = new TomlParser().parse(Files.readString(recipes)).get("recipes.claymore.grid");
        List<String> mine = List.of("", "minecraft:diamond", "", "", "minecraft:diamond", "", "", "minecraft:stick", "");
        // The custom grid replaces the built-in one, so the built-in grid no longer crafts.
        edit(recipes, "recipes.claymore.grid", mine);
        assertSame(item("claymore"), Host.craft(grid(mine)).m_41720_());
        assertTrue(Host.craft(grid(builtIn)).m_41619_());
        // Bad grids: an unknown item, only eight entries, all empty. Each one falls back to the
        // built-in grid.
        List<String> unknown = new ArrayList<>(mine), shortGrid = mine.subList(0, 8), empty = List.of("", "", "", "", "", "", "", "", "");
        unknown.set(1, "minecraft:no_such_item");
        for (List<String> bad : List.of(unknown, shortGrid, empty)) {
            edit(recipes, "recipes.claymore.grid", bad);
            assertSame(item("claymore"), Host.craft(grid(builtIn)).m_41720_(), bad.toString());
            assertTrue(Host.craft(grid(mine)).m_41619_(), bad.toString());
        }
    }

    private void kill() {
        // Claymore in hand, health 1, an ingot and a skinned katana in the inventory, and damage
        // 30 on slot 0 to check that it survives respawn.
        p.m_21008_(InteractionHand.MAIN_HAND, st("claymore"));
        p.m_21153_(1);
        p.m_150109_().m_36054_(st("minecraft:iron_ingot"));
        p.m_150109_().m_36054_(st("uchigatana_holy"));
        p.m_150109_().m_8020_(0).m_41721_(30);
        // 100 damage from the m_269425_ source must land.
        assertTrue(p.m_6469_(p.m_269291_().m_269425_(), 100));
    }

    private static List<Item> inv(ServerPlayer sp) {
        Inventory i = sp.m_150109_();
        List<Item> out = new ArrayList<>();
        // Non-empty slots, in slot order.
        for (int k = 0; k < i.m_6643_(); k++) if (!i.m_8020_(k).m_41619_()) out.add(i.m_8020_(k).m_41720_());
        return out;
    }

    private List<Item> dropped() {
        return Host.serverLevel.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList();
    }

    @Test
    void deathKeepsOurWeapons() {
        kill();
        // Only the vanilla ingot drops; both weapons stay with the player.
        assertEquals(List.of(item("minecraft:iron_ingot")), dropped());
        ServerPlayer again = Host.respawn(p);
        // Both weapons return, with slot 0 still at damage 30.
        assertEquals(List.of(item("claymore"), item("uchigatana_holy")), inv(again));
        assertEquals(30, again.m_150109_().m_8020_(0).m_41773_());
    }

    @Test
    void keepInventoryKeepsEverythingOnce() {
        // With the rule on nothing drops, and each item comes back exactly once.
        Host.serverLevel.m_46469_().set(GameRules.f_46133_, true);
        kill();
        assertEquals(List.of(), dropped());
        assertEquals(List.of(item("claymore"), item("minecraft:iron_ingot"), item("uchigatana_holy")), inv(Host.respawn(p)));
    }

    private ItemStack sleep(int ticks) {
        ItemStack s = st("flamberge_holy");
        // Damaged to 500 before sleeping.
        s.m_41721_(500);
        p.m_150109_().m_36054_(s);
        p.startSleeping();
        for (int i = 0; i < ticks; i++) Host.tick();
        p.stopSleeping();
        return s;
    }

    @Test
    void fullSleepRepairs() {
        // One hundred ticks of sleep repair it fully.
        assertEquals(0, sleep(100).m_41773_());
    }

    @Test
    void shortSleepRepairsNothing() {
        // Ninety-nine ticks leave the damage untouched.
        assertEquals(500, sleep(99).m_41773_());
    }

    @Test
    void loginGrantsDefaultSkillsToEmptySlots() {
        ServerPlayerPatch sp = EpicFightCapabilities.getEntityPatch(p, ServerPlayerPatch.class);
        LocalPlayerPatch lp = EpicFightCapabilities.getEntityPatch(Host.localPlayer(), LocalPlayerPatch.class);
        // Both sides get roll and guard in the empty slots, and the server records them as
        // learned.
        for (var patch : List.of(sp, lp)) {
            assertSame(EpicFightSkills.ROLL, patch.getSkill(SkillSlots.DODGE).getSkill());
            assertSame(EpicFightSkills.GUARD, patch.getSkill(SkillSlots.GUARD).getSkill());
        }
        assertTrue(sp.getSkillCapability().learnedSkills.containsAll(List.of(EpicFightSkills.ROLL, EpicFightSkills.GUARD)));
        Skill other = EpicFight.skills.get(ResourceLocation.m_135820_("er_animations:greatsword_heavy"));
        // Logging in again with the dodge slot taken and the guard slot empty fills only the empty
        // one.
        sp.getSkill(SkillSlots.DODGE).setSkill(other);
        sp.getSkill(SkillSlots.GUARD).setSkill(null);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        assertSame(other, sp.getSkill(SkillSlots.DODGE).getSkill());
        assertSame(EpicFightSkills.GUARD, sp.getSkill(SkillSlots.GUARD).getSkill());
    }
}
