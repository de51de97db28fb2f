// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    protected static final UUID f_41374_ = UUID.fromString("0b7d2c4e-1a5f-4c3e-9d21-6e8f0a1b2c3d"); // BASE_ATTACK_DAMAGE_UUID
    protected static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("4e2a9c71-8b3d-4f60-a5e4-1c7d9e0f3b2a");
    int maxDamage;

    /**
     * Properties are ignored, so an item gets no durability or stack size from them; only a
     * subclass sets maxDamage.
     */
    public Item(Properties properties) {}
    @Override public Item m_5456_() { return this; }
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) { return true; } // canAttackBlock
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {} // appendHoverText: a plain item adds no lines
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return ImmutableMultimap.of(); }
    // How much of the wear a stack is about to take it really takes.
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) { return amount; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.m_7981_(this)); }

    public static class Properties {}
}
