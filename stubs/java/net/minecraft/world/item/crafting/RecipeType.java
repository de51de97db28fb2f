// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

// Crafting: a 9-slot container, slot = row * 3 + column. Smithing: 0 template, 1 base, 2 addition.
public record RecipeType<T extends Recipe<?>>(String id) {
    public static final RecipeType<Recipe<Container>> f_44107_ = new RecipeType<>("crafting"); // CRAFTING
    public static final RecipeType<Recipe<Container>> f_44113_ = new RecipeType<>("smithing"); // SMITHING
}
