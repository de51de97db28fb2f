/*
 * Checks the mod's start-up path: writing and correcting the common and recipe config files, the
 * one-off jump-default migration, recipe-grid validation, the erstatus console command and the
 * fracture lifetime cap. Each test edits the files on disk as a player would, calls
 * Host.loadConfigs(true), then checks both the getters and the file as it was rewritten. keep and
 * restore save and write back the exact bytes of both files around every test, so edits never leak
 * from one test into another.
 */
package com.er;

import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.er.config.ERConfig;
import com.er.config.ERRecipeConfig;
import com.er.status.StatusBuildup;
import com.er.status.StatusType;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;
import yesman.epicfight.world.level.block.FractureBlockState;

/** The start path: config files (defaults, correction, jump migration, recipe grids), the console command, mixins. */
class StartTest {
    private final Path common = Host.configFile("er_animations-common.toml"), recipes = Host.configFile("er_animations-recipes.toml");
    private byte[] commonBytes, recipeBytes;

    @BeforeEach
    void keep() throws IOException {
        commonBytes = Files.readAllBytes(common);
        recipeBytes = Files.readAllBytes(recipes);
    }

    @AfterEach
    void restore() throws IOException {
        Files.write(common, commonBytes);
        Files.write(recipes, recipeBytes);
        // Reloading after the write makes the in-memory values match the restored files too.
        Host.loadConfigs(true);
    }

    // Sets `key = value` (first entry of that name) in a config file, as a player would edit it.
    private static void edit(Path file, String key, String value) throws IOException {
        // (?m) lets ^ and $ match at each line; $1 keeps the indentation, and only the first line
        // with that key changes, so a name such as enabled hits its first section.
        String s = Files.readString(file), t = s.replaceFirst("(?m)^(\\s*)" + key + " = .*$", "$1" + key + " = " + value);
        // Fails when the key is absent or already holds the value, since then the text is
        // unchanged.
        assertNotEquals(s, t, key);
        Files.writeString(file, t);
    }

    private static CommentedConfig read(Path file) throws IOException {
        // Parses the file directly with night-config's TomlParser, so the checks see what was
        // written to disk, comments included.
        try (var r = Files.newBufferedReader(file)) { return new TomlParser().parse(r); }
    }

    @Test
    void missingFilesAreWrittenWithDefaultsAndComments() throws IOException {
        Files.delete(common);
        Files.delete(recipes);
        Host.loadConfigs(true);
        CommentedConfig c = read(common), r = read(recipes);
        assertEquals(14, c.<Integer>get("input.buffer_ticks"));
        assertTrue(c.getComment("input.buffer_ticks").contains("Range: 0 ~ 40"));
        assertEquals(10.0, c.<Double>get("weapons.claymore"));
        assertTrue(c.getComment("jump").startsWith("The custom JUMP ARC"));
        assertEquals(1, c.<Integer>get("jump.defaults_version")); // a fresh file is stamped by the migration
        assertEquals(1.35, c.<Double>get("jump.peak_height"));
        assertEquals(List.of("", "minecraft:iron_ingot", "", "minecraft:iron_ingot", "minecraft:iron_ingot",
                "minecraft:iron_ingot", "", "minecraft:stick", ""), r.get("recipes.bastard_sword.grid"));
        assertTrue(r.getComment("recipes").startsWith("Crafting recipes for the weapons"));
        assertEquals(14, ERConfig.inputBufferTicks(8));
        assertEquals(9, ERRecipeConfig.grid("claymore").size());
    }

    @Test
    void invalidValuesAreResetToDefaultsOthersKept() throws IOException {
        edit(common, "buffer_ticks", "99");
        // Out of range, out of range and wrong type; decay_interval_seconds 3.0 is valid and must
        // survive.
        edit(common, "peak_height", "50.0");
        edit(common, "enabled", "\"yes\"");
        edit(common, "decay_interval_seconds", "3.0");
        Host.loadConfigs(true);
        assertEquals(14, ERConfig.inputBufferTicks(8));
        assertEquals(1.35f, ERConfig.jumpPeak());
        assertTrue(ERConfig.jumpArcEnabled());
        // The kept 3.0 seconds reads as 60 ticks, 3 × 20.
        assertEquals(60, ERConfig.decayIntervalTicks());
        CommentedConfig c = read(common);
        assertEquals(14, c.<Integer>get("input.buffer_ticks"));
        assertEquals(true, c.get("jump.enabled"));
        assertEquals(3.0, c.<Double>get("status.decay_interval_seconds"));
    }

    @Test
    void jumpMigrationRunsForStampZeroOnly() throws IOException {
        // While the stamp is 1, edits to the jump keys and to buffer_ticks all stay.
        edit(common, "peak_height", "2.0");
        edit(common, "enabled", "false");
        edit(common, "buffer_ticks", "20");
        Host.loadConfigs(true);
        assertEquals(2.0f, ERConfig.jumpPeak()); // stamp 1: the player's values stay
        assertFalse(ERConfig.jumpArcEnabled());

        // Stamp 0 resets the jump keys to their defaults and writes the stamp back as 1, while
        // buffer_ticks keeps the player's 20.
        edit(common, "defaults_version", "0");
        Host.loadConfigs(true);
        assertEquals(1.35f, ERConfig.jumpPeak());
        assertTrue(ERConfig.jumpArcEnabled());
        assertEquals(20, ERConfig.inputBufferTicks(8)); // only the jump keys are reset
        CommentedConfig c = read(common);
        assertEquals(1, c.<Integer>get("jump.defaults_version"));
        assertEquals(1.35, c.<Double>get("jump.peak_height"));
        assertEquals(20, c.<Integer>get("input.buffer_ticks"));
    }

    @Test
    void invalidRecipeGridAnswersNull() throws IOException {
        // .* cannot cross a line break, so each grid must sit on one line; the \s* after the
        // section header skips the newline before it.
        String grid = "grid = \\[.*\\]";
        String s = Files.readString(recipes)
                .replaceFirst("(\\[recipes\\.claymore\\]\\s*)" + grid, "$1grid = [\"minecraft:stick\"]")
                .replaceFirst("(\\[recipes\\.flamberge\\]\\s*)" + grid, "$1grid = [\"minecraft:no_such_item\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\"]")
                .replaceFirst("(\\[recipes\\.uchigatana\\]\\s*)" + grid, "$1grid = [\"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\", \"\"]")
                .replaceFirst("(\\[recipes\\.bastard_sword\\]\\s*)" + grid, "$1grid = [\"Not An Id\"]");
        Files.writeString(recipes, s);
        Host.loadConfigs(true);
        assertNull(ERRecipeConfig.grid("claymore")); // 1 slot, not 9
        assertNull(ERRecipeConfig.grid("flamberge")); // unregistered item
        assertNull(ERRecipeConfig.grid("uchigatana")); // entirely empty
        assertNull(ERRecipeConfig.grid("no_such_recipe"));
        assertEquals(9, ERRecipeConfig.grid("bastard_sword").size()); // malformed id: the entry is reset to its default
        assertEquals("minecraft:iron_ingot", read(recipes).<List<String>>get("recipes.bastard_sword.grid").get(1));
    }

    @Test
    void consoleErstatusAddsBuildupOrPrintsFailure() {
        Host.startServer();
        ServerPlayer p = Host.login("StartTestPlayer");
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Captures the command's console output; System.out is put back in finally even if the
        // command throws.
        System.setOut(new PrintStream(buf, true));
        int bad;
        try { bad = Host.command("erstatus nosuch 5 StartTestPlayer"); } finally { System.setOut(out); }
        // A failed command returns 0, echoes the name upper-cased, and gives no status any stacks.
        assertEquals(0, bad);
        assertTrue(buf.toString().contains("Unknown status 'NOSUCH'"), buf.toString());
        for (StatusType t : StatusType.values()) assertEquals(0, StatusBuildup.stacks(p, t), t.name());

        // Success returns 1 and adds exactly the 5 stacks to bleeding alone.
        assertEquals(1, Host.command("erstatus bleeding 5 StartTestPlayer"));
        assertEquals(5, StatusBuildup.stacks(p, StatusType.BLEEDING));
        assertEquals(0, StatusBuildup.stacks(p, StatusType.FIRE));
    }

    @Test
    void mixinCapsFractureLifetime() {
        FractureBlockState s = new FractureBlockState();
        // Called straight on a new state with no level: 100 is capped to 40, while 30 is kept.
        s.setFractureInfo(new BlockPos(1, 2, 3), 100);
        assertEquals(40, s.lifeTime);
        s.setFractureInfo(new BlockPos(1, 2, 3), 30);
        assertEquals(30, s.lifeTime);
    }
}
