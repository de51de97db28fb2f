/*
 * Defines a katana sword whose main-hand stats come in three layers: the SwordItem base modifiers,
 * the damage from ERConfig.withConfiguredDamage, and extra modifiers for the weapon property and
 * weapon trait. The property and trait are read from the stack on every call, so two katanas of
 * the same item can carry different bonuses. The same lookups feed the tooltip, which lists the
 * property name, then its description, then the trait name. Wear is capped so use never breaks the
 * item, and block-breaking swings are refused.
 */
package com.er.item;

import com.er.config.ERConfig;
import com.er.weapon.PropertyWeapon;
import com.er.weapon.WeaponProperties;
import com.er.weapon.WeaponProperty;
import com.er.weapon.WeaponTrait;
import com.er.weapon.WeaponTraits;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/**
 * Katana that never breaks through use and carries an optional weapon
 * property and weapon trait, both applied as main-hand attribute modifiers
 * and shown in the tooltip.
 */
public class KatanaItem extends SwordItem implements PropertyWeapon {

    /** Attribute modifiers: property damage (flat, on attack_damage) and two stamina
     *  bonuses on EpicFight's max_stamina attribute — one for the property, one for the
     *  weapon trait. Fixed UUIDs so equipping never stacks duplicates. */
    private static final UUID PROP_DMG_UUID     = UUID.fromString("a1b2c3d4-0011-4000-8000-000000000011");
    private static final UUID PROP_STAMINA_UUID = UUID.fromString("a1b2c3d4-0012-4000-8000-000000000012");
    private static final UUID TRAIT_STAMINA_UUID = UUID.fromString("a1b2c3d4-0013-4000-8000-000000000013");

    /** Flat damage a property adds on this family; some properties give only half. */
    private static float familyPropDamage(WeaponProperty prop) {
        // The switch works on the enum constant itself: a SIMPLE, SHARP, RAW or REFINED property
        // whose flatWeaponDamage is 4 adds 2 here, while any other property adds its full value.
        float v = prop.flatWeaponDamage();
        return switch (prop) {
            case SIMPLE, SHARP, RAW, REFINED -> v * 0.5F; /* half the flat damage */
            default -> v;
        };
    }

    public KatanaItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties props) {
        super(tier, attackDamage, attackSpeed, props);
    }

    /** Caps applied wear so the item keeps one point of durability and never breaks. */
    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        // The cap is stack.m_41776_() minus one minus stack.m_41773_(). With 100 and 97, a request
        // of 5 becomes 2, and once the cap reaches zero every request returns 0. Math.max keeps
        // the result from going negative.
        return Math.max(0, Math.min(amount, stack.m_41776_() - 1 - stack.m_41773_()));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> base = super.getAttributeModifiers(slot, stack);
        // Any other slot gets only the base modifiers, so property and trait bonuses apply only
        // while the katana is held in the main hand.
        if (slot != EquipmentSlot.MAINHAND) return base;
        // Configured damage is applied first, so the property damage below is a separate modifier
        // added on top of it.
        base = ERConfig.withConfiguredDamage(this, f_41374_, base);
        WeaponProperty prop = WeaponProperties.get(stack);
        WeaponTrait trait = WeaponTraits.get(stack);
        // A missing property or trait contributes zero to each bonus.
        float dmg = prop == null ? 0F : familyPropDamage(prop);
        float staBonus = prop == null ? 0F : prop.staminaBonus();
        float traitSta = trait == null ? 0F : trait.staminaBonus();
        // With no bonus at all, the configured multimap is returned as is and nothing is rebuilt.
        if (dmg == 0F && staBonus == 0F && traitSta == 0F) return base;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        // Copying base first keeps every configured modifier, and the new entries are only added
        // after it.
        b.putAll(base);
        if (dmg != 0F) {
            b.put(Attributes.f_22281_, new AttributeModifier(PROP_DMG_UUID, "er_property_dmg", dmg,
                    AttributeModifier.Operation.ADDITION));
        }
        // Property and trait stamina go on the same attribute under different UUIDs, so both apply
        // and sum as additions: a property bonus of 10 with a trait bonus of 5 raises max stamina
        // by 15.
        if (staBonus != 0F) {
            b.put(EpicFightAttributes.MAX_STAMINA.get(),
                    new AttributeModifier(PROP_STAMINA_UUID, "er_property_stamina", staBonus,
                            AttributeModifier.Operation.ADDITION));
        }
        if (traitSta != 0F) {
            b.put(EpicFightAttributes.MAX_STAMINA.get(),
                    new AttributeModifier(TRAIT_STAMINA_UUID, "er_trait_stamina", traitSta,
                            AttributeModifier.Operation.ADDITION));
        }
        return b.build();
    }

    /** Swinging this never breaks blocks (e.g. in creative). */
    @Override
    public boolean m_6777_(BlockState state, Level level, BlockPos pos, Player player) {
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        WeaponProperty prop = WeaponProperties.get(stack);
        if (prop != null) {
            // Translation keys are built from the property id: the name line is coloured with
            // prop.color(), and a gray line uses the same key plus .desc.
            tooltip.add(Component.m_237115_("weapon_property.er_animations." + prop.id())
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(prop.color()))));
            tooltip.add(Component.m_237115_("weapon_property.er_animations." + prop.id() + ".desc")
                    .m_130940_(ChatFormatting.GRAY));
        }
        WeaponTrait trait = WeaponTraits.get(stack);
        if (trait != null) {
            tooltip.add(Component.m_237115_("weapon_trait.er_animations." + trait.id())
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(trait.color()))));
        }
    }
}
