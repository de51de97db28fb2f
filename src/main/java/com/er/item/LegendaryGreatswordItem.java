/*
 * Extends the greatsword with one UniquePower fixed when the item is constructed, so every stack
 * of this item shares it, unlike the weapon trait, which is read from each stack. The inherited
 * wear cap, block-swing behaviour, configured main-hand damage and trait tooltip line stay in
 * place. Main-hand modifiers and tooltip lines are layered on top of the parent's results: trait
 * stamina first, then the power's damage, poise and stamina, each under its own fixed UUID.
 */
package com.er.item;

import com.er.weapon.UniquePower;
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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/**
 * A {@link GreatswordItem} carrying one {@link UniquePower} as a wielded bonus
 * (damage, poise and stamina modifiers plus a tooltip entry).
 */
public class LegendaryGreatswordItem extends GreatswordItem {

    /** Fixed UUIDs for the power and trait modifiers so equipping never stacks duplicates. */
    private static final UUID POWER_DMG_UUID = UUID.fromString("a1b2c3d4-0003-4000-8000-000000000003");
    private static final UUID POWER_POISE_UUID = UUID.fromString("a1b2c3d4-0004-4000-8000-000000000004");
    private static final UUID POWER_STAMINA_UUID = UUID.fromString("a1b2c3d4-0015-4000-8000-000000000015");
    private static final UUID TRAIT_STAMINA_UUID = UUID.fromString("a1b2c3d4-0014-4000-8000-000000000014");
    /**
     * Registry key for the poise attribute, looked up each time modifiers are built rather than
     * held as an Attribute field.
     */
    private static final ResourceLocation POISE_ATTRIBUTE = new ResourceLocation("epicfight_poise", "poise");

    /**
     * May be null, since the constructor stores it without a check; the modifier and tooltip
     * methods treat null as no power.
     */
    private final UniquePower power;

    public LegendaryGreatswordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties props, UniquePower power) {
        super(tier, attackDamage, attackSpeed, props);
        this.power = power;
    }

    /** This piece's wielded power, or null if it has none. */
    public UniquePower power() {
        return this.power;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // For the main hand, the parent result already includes the configured damage, so power
        // damage stacks on it as a separate modifier.
        Multimap<Attribute, AttributeModifier> base = super.getAttributeModifiers(slot, stack);
        if (slot != EquipmentSlot.MAINHAND) return base;
        WeaponTrait trait = WeaponTraits.get(stack);
        float traitSta = trait == null ? 0F : trait.staminaBonus();
        // The parent result is returned untouched only when there is neither a power nor any trait
        // stamina.
        if (this.power == null && traitSta == 0F) return base;
        // Trait stamina and the power's damage/poise/stamina are added as main-hand attribute modifiers.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.putAll(base);
        if (traitSta != 0F) {
            b.put(EpicFightAttributes.MAX_STAMINA.get(),
                    new AttributeModifier(TRAIT_STAMINA_UUID, "er_trait_stamina", traitSta,
                            AttributeModifier.Operation.ADDITION));
        }
        // Without a power, the rebuilt map holds only the parent modifiers plus the trait stamina.
        if (this.power == null) return b.build();
        // Each power stat is added only when non-zero: a power with damage 6, poise 0 and stamina
        // 20 adds +6 attack damage and +20 max stamina, and no poise entry.
        if (this.power.flatWeaponDamage() != 0F) {
            b.put(Attributes.f_22281_, new AttributeModifier(POWER_DMG_UUID, "er_unique_dmg", this.power.flatWeaponDamage(),
                    AttributeModifier.Operation.ADDITION));
        }
        if (this.power.poiseBonus() != 0F) {
            // Poise comes from an optional mod; skip it when that attribute isn't registered.
            Attribute poise = ForgeRegistries.ATTRIBUTES.getValue(POISE_ATTRIBUTE);
            // When the poise attribute is not registered, the poise bonus is dropped and the other
            // modifiers are unaffected.
            if (poise != null) b.put(poise, new AttributeModifier(POWER_POISE_UUID, "er_unique_poise", this.power.poiseBonus(),
                    AttributeModifier.Operation.ADDITION));
        }
        if (this.power.staminaBonus() != 0F) {
            // Power and trait stamina share this attribute under distinct UUIDs, so a trait bonus
            // of 5 and a power bonus of 20 give +25.
            b.put(EpicFightAttributes.MAX_STAMINA.get(), new AttributeModifier(POWER_STAMINA_UUID, "er_unique_stamina",
                    this.power.staminaBonus(), AttributeModifier.Operation.ADDITION));
        }
        return b.build();
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Without a power, the tooltip is exactly what GreatswordItem shows.
        if (this.power == null) return;
        // Power lines come after the parent's trait line: the name coloured with power.color(),
        // then a gray description from the same key plus .desc.
        tooltip.add(Component.m_237115_("unique_power.er_animations." + this.power.id())
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(this.power.color()))));
        tooltip.add(Component.m_237115_("unique_power.er_animations." + this.power.id() + ".desc")
                .m_130940_(ChatFormatting.GRAY));
    }
}
