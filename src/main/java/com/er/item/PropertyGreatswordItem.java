/*
 * A greatsword whose main-hand modifiers add the stack's weapon-property damage and stamina and
 * its trait's stamina on top of the parent's modifiers. The tooltip places the property's name and
 * description just above the trait line, when a trait is present. Property and trait are read from
 * the stack on every call, so nothing is cached on the item.
 */
package com.er.item;

import com.er.weapon.PropertyWeapon;
import com.er.weapon.WeaponProperties;
import com.er.weapon.WeaponProperty;
import com.er.weapon.WeaponTrait;
import com.er.weapon.WeaponTraits;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/**
 * A common greatsword that can carry a weapon property: like {@link KatanaItem}, the
 * property's flat damage and stamina and the trait's stamina are main-hand modifiers
 * and the property shows in the tooltip, but greatswords take the property's full damage.
 */
public class PropertyGreatswordItem extends GreatswordItem implements PropertyWeapon {

    /** Fixed UUIDs so equipping never stacks duplicates. */
    private static final UUID PROP_DMG_UUID = UUID.fromString("a1b2c3d4-0016-4000-8000-000000000016");
    /**
     * Each bonus has its own UUID. This keeps the property's stamina modifier and the trait's
     * stamina modifier apart on MAX_STAMINA, so neither replaces the other.
     */
    private static final UUID PROP_STAMINA_UUID = UUID.fromString("a1b2c3d4-0017-4000-8000-000000000017");
    private static final UUID TRAIT_STAMINA_UUID = UUID.fromString("a1b2c3d4-0018-4000-8000-000000000018");

    public PropertyGreatswordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties props) {
        super(tier, attackDamage, attackSpeed, props);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> base = super.getAttributeModifiers(slot, stack);
        // Only the main hand gains bonuses; any other slot gets the parent's map untouched.
        if (slot != EquipmentSlot.MAINHAND) return base;
        WeaponProperty prop = WeaponProperties.get(stack);
        WeaponTrait trait = WeaponTraits.get(stack);
        // A missing property or trait adds 0. This way, a plain greatsword with neither comes out
        // exactly like its parent.
        float dmg = prop == null ? 0F : prop.flatWeaponDamage();
        float staBonus = prop == null ? 0F : prop.staminaBonus();
        float traitSta = trait == null ? 0F : trait.staminaBonus();
        // With all three bonuses at zero, the parent's map is returned as is, and no copy is
        // built.
        if (dmg == 0F && staBonus == 0F && traitSta == 0F) return base;
        // Builds a new map holding every base modifier, so the parent's map itself is never
        // changed.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.putAll(base);
        // ADDITION adds the flat bonus straight onto the stat. For example, a property with
        // flatWeaponDamage 3 gives a blade of base 10 a total of 13.
        if (dmg != 0F) b.put(Attributes.f_22281_, new AttributeModifier(PROP_DMG_UUID, "er_property_dmg", dmg,
                AttributeModifier.Operation.ADDITION));
        if (staBonus != 0F) b.put(EpicFightAttributes.MAX_STAMINA.get(), new AttributeModifier(PROP_STAMINA_UUID,
                "er_property_stamina", staBonus, AttributeModifier.Operation.ADDITION));
        if (traitSta != 0F) b.put(EpicFightAttributes.MAX_STAMINA.get(), new AttributeModifier(TRAIT_STAMINA_UUID,
                "er_trait_stamina", traitSta, AttributeModifier.Operation.ADDITION));
        return b.build();
    }

    /** The property's name and description, above the trait line as on {@link KatanaItem}. */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        WeaponProperty prop = WeaponProperties.get(stack);
        if (prop == null) return;
        // With a trait present, the property lines go in just before the final tooltip line;
        // otherwise they go at the end. For example, four lines with a trait give at = 3: the name
        // lands at 3, the description at 4, and the old last line shifts to 5.
        int at = tooltip.size() - (WeaponTraits.get(stack) != null ? 1 : 0);
        // The name is the translated key weapon_property.er_animations.<id>, tinted with the
        // property's own colour.
        tooltip.add(at, Component.m_237115_("weapon_property.er_animations." + prop.id())
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(prop.color()))));
        // The description uses the same key with .desc appended, shown in gray under the name.
        tooltip.add(at + 1, Component.m_237115_("weapon_property.er_animations." + prop.id() + ".desc")
                .m_130940_(ChatFormatting.GRAY));
    }
}
