package com.er.weapon;

import com.er.config.ERRecipeConfig;
import com.er.registry.ERRecipes;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Reads {@code er_animations:configured_shaped} recipes: a weapon crafted on the 3x3
 * grid. The JSON names its {@code config} key in {@link ERRecipeConfig}, its built-in
 * {@code grid} (9 item ids left to right, top to bottom, "" for an empty slot) and its
 * {@code result}. The configured grid is read when matching, so a config reload applies.
 */
public class ConfiguredShapedSerializer implements RecipeSerializer<ConfiguredShapedSerializer.ConfiguredShaped> {

    @Override
    public ConfiguredShaped m_6729_(ResourceLocation id, JsonObject json) {
        // The JSON may list any number of slots. The size is only checked after the loop, so an
        // unknown id is reported before a wrong count.
        List<Item> grid = new ArrayList<>(9);
        for (JsonElement slot : json.getAsJsonArray("grid")) {
            // Only "" marks an empty slot and is stored as null. Any other id must name a
            // registered item.
            grid.add(slot.getAsString().isEmpty() ? null : item(id, slot.getAsString()));
        }
        // A grid of 8 or 10 entries fails here with its actual count in the message.
        if (grid.size() != 9) throw new JsonParseException(id + ": the grid needs 9 slots, not " + grid.size());
        return new ConfiguredShaped(id, json.get("config").getAsString(), grid, item(id, json.get("result").getAsString()));
    }

    /** Reads what {@link #m_6178_} wrote: the same ids as the JSON, "" for an empty slot. */
    @Override
    public ConfiguredShaped m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        // The read order must mirror m_6178_: config key, then 9 slots, then result.
        String config = buf.m_130277_();
        List<Item> grid = new ArrayList<>(9);
        // Always 9 here, because the writer sends builtIn, and the JSON reader only accepts a
        // builtIn of 9 slots.
        for (int i = 0; i < 9; i++) {
            String slot = buf.m_130277_();
            grid.add(slot.isEmpty() ? null : item(id, slot));
        }
        return new ConfiguredShaped(id, config, grid, item(id, buf.m_130277_()));
    }

    /** Sends the built-in grid; the client reads the configured one from its own config file. */
    @Override
    public void m_6178_(FriendlyByteBuf buf, ConfiguredShaped recipe) {
        buf.m_130070_(recipe.config());
        // A null slot goes out as "" so the reader turns it back into null.
        for (Item slot : recipe.builtIn()) buf.m_130070_(slot == null ? "" : ForgeRegistries.ITEMS.getKey(slot).toString());
        buf.m_130070_(ForgeRegistries.ITEMS.getKey(recipe.result()).toString());
    }

    private static Item item(ResourceLocation recipe, String id) {
        // A malformed id parses to null and is reported as an unknown item.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        // Besides null, the f_41852_ item is rejected as well, so an empty slot can only be
        // written as "".
        if (item == null || item == Items.f_41852_) throw new JsonParseException(recipe + ": unknown item '" + id + "'");
        return item;
    }

    /** One weapon recipe; {@code builtIn} holds null for an empty slot. */
    public record ConfiguredShaped(ResourceLocation id, String config, List<Item> builtIn, Item result) implements Recipe<Container> {

        /** The grid from er_animations-recipes.toml when it gives a valid one, else the built-in shape. */
        public List<Item> grid() {
            // Read on every call. ERRecipeConfig.grid must answer null or 9 entries, since
            // matching indexes slots 0 to 8.
            List<Item> configured = ERRecipeConfig.grid(config);
            return configured != null ? configured : builtIn;
        }

        /** Every slot of the 3x3 grid holds exactly the item the grid names (or nothing). */
        @Override
        public boolean m_5818_(Container container, Level level) {
            // Only a 9-slot container can match, which keeps 4-slot grids out.
            if (container.m_6643_() != 9) return false;
            List<Item> grid = grid();
            for (int i = 0; i < 9; i++) {
                ItemStack stack = container.m_8020_(i);
                Item want = grid.get(i);
                // Parsed as want == null ? !empty : (empty || item != want). A named slot needs
                // that exact item; stack size and tags are not checked.
                if (want == null ? !stack.m_41619_() : stack.m_41619_() || stack.m_41720_() != want) return false;
            }
            return true;
        }

        @Override
        public ItemStack m_5874_(Container container, RegistryAccess access) {
            // A new stack of one each call, so callers never share it.
            return new ItemStack(result);
        }

        /** The grid is always 3x3, so only a full crafting table fits it. */
        @Override
        public boolean m_8004_(int width, int height) {
            // Any grid of at least 3x3 fits; smaller grids never offer this recipe.
            return width >= 3 && height >= 3;
        }

        @Override
        public ItemStack m_8043_(RegistryAccess access) {
            return new ItemStack(result);
        }

        @Override
        public ResourceLocation m_6423_() {
            return id;
        }

        @Override
        public RecipeSerializer<?> m_7707_() {
            return ERRecipes.CONFIGURED_SHAPED.get();
        }

        @Override
        public RecipeType<?> m_6671_() {
            return RecipeType.f_44107_;
        }
    }
}
