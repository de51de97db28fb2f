package com.er.weapon;

import com.er.config.ERRecipeConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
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
        List<Item> grid = new ArrayList<>(9);
        for (JsonElement slot : json.getAsJsonArray("grid")) {
            grid.add(slot.getAsString().isEmpty() ? null : item(id, slot.getAsString()));
        }
        if (grid.size() != 9) throw new JsonParseException(id + ": the grid needs 9 slots, not " + grid.size());
        return new ConfiguredShaped(json.get("config").getAsString(), grid, item(id, json.get("result").getAsString()));
    }

    private static Item item(ResourceLocation recipe, String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        Item item = rl == null ? null : ForgeRegistries.ITEMS.getValue(rl);
        if (item == null || item == Items.f_41852_) throw new JsonParseException(recipe + ": unknown item '" + id + "'");
        return item;
    }

    /** One weapon recipe; {@code builtIn} holds null for an empty slot. */
    public record ConfiguredShaped(String config, List<Item> builtIn, Item result) implements Recipe<Container> {

        /** The grid from er_animations-recipes.toml when it gives a valid one, else the built-in shape. */
        public List<Item> grid() {
            List<Item> configured = ERRecipeConfig.grid(config);
            return configured != null ? configured : builtIn;
        }

        /** Every slot of the 3x3 grid holds exactly the item the grid names (or nothing). */
        @Override
        public boolean m_5818_(Container container, Level level) {
            if (container.m_6643_() != 9) return false;
            List<Item> grid = grid();
            for (int i = 0; i < 9; i++) {
                ItemStack stack = container.m_8020_(i);
                Item want = grid.get(i);
                if (want == null ? !stack.m_41619_() : stack.m_41619_() || stack.m_41720_() != want) return false;
            }
            return true;
        }

        @Override
        public ItemStack m_5874_(Container container, RegistryAccess access) {
            return new ItemStack(result);
        }

        @Override
        public RecipeType<?> m_6671_() {
            return RecipeType.f_44107_;
        }
    }
}
