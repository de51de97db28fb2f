package com.er.item;

import com.er.config.ERConfig;
import com.er.weapon.WeaponTrait;
import com.er.weapon.WeaponTraits;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Greatsword that never breaks through use: wear is capped so at least one
 * point of durability always remains. Main-hand damage goes through
 * {@link ERConfig#withConfiguredDamage}, and the tooltip shows the stack's
 * weapon trait.
 */
public class GreatswordItem extends SwordItem {

    public GreatswordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties props) {
        super(tier, attackDamage, attackSpeed, props);
    }

    /** Caps applied wear so the item keeps one point of durability and never breaks. */
    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        // The returned amount is what gets applied, so wear stops one short of m_41776_(). With
        // m_41776_() of 100 and m_41773_() of 97, a request of 5 gives 2. At 99 the bound is 0,
        // and max(0, …) keeps a stack already past that from getting a negative amount. onBroken
        // is never called.
        return Math.max(0, Math.min(amount, stack.m_41776_() - 1 - stack.m_41773_()));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> base = super.getAttributeModifiers(slot, stack);
        if (slot != EquipmentSlot.MAINHAND) return base;
        // Apply the configured damage to the main-hand modifiers.
        return ERConfig.withConfiguredDamage(this, f_41374_, base);
    }

    /** Swinging this never breaks blocks (e.g. in creative). */
    @Override
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // A stack with no trait adds no line. The trait line always comes after whatever the
        // superclass added.
        WeaponTrait trait = WeaponTraits.get(stack);
        if (trait != null) {
            tooltip.add(Component.m_237115_("weapon_trait.er_animations." + trait.id())
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(trait.color()))));
        }
    }
}
