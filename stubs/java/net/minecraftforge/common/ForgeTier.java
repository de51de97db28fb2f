// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public class ForgeTier implements Tier {
    private final int uses;
    private final float attackDamageBonus;

    /**
     * Keeps only uses and damage bonus; Forge's ForgeTier keeps every argument.
     */
    public ForgeTier(int level, int uses, float speed, float attackDamageBonus, int enchantmentValue, TagKey<Block> tag, Supplier<Ingredient> repairIngredient) {
        this.uses = uses; this.attackDamageBonus = attackDamageBonus;
    }

    @Override public int m_6609_() { return uses; }
    @Override public float m_6631_() { return attackDamageBonus; }
}
