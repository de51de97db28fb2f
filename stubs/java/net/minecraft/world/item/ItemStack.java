// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null); // EMPTY
    private final Item item;
    /**
     * Damage is a field here, not the "Damage" tag Minecraft keeps it in, so the tag never shows
     * it.
     */
    private int count = 1, damage;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this.item = item == null ? null : item.m_5456_(); }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; } // isEmpty
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; } // getItem
    public int m_41776_() { return m_41720_().maxDamage; } // getMaxDamage
    public int m_41773_() { return damage; } // getDamageValue
    public void m_41721_(int d) { damage = Math.max(0, d); } // setDamageValue
    public boolean m_41768_() { return m_41776_() > 0 && damage > 0; } // isDamaged
    public CompoundTag m_41783_() { return tag; } // getTag
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; } // getOrCreateTag
    public void m_41751_(CompoundTag t) { tag = t; } // setTag
    public ItemStack m_41777_() { // copy
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item);
        c.damage = damage;
        c.tag = tag == null ? null : tag.m_6426_();
        return c;
    }
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) { return m_41720_().getAttributeModifiers(slot, this); } // getAttributeModifiers
    // hurtAndBreak: the item's damageItem decides the wear taken; at the max damage the stack breaks.
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // No Unbreaking reduction or creative-mode skip applies here, unlike Minecraft.
        if (m_41776_() <= 0 || (amount = m_41720_().damageItem(this, amount, entity, onBroken)) <= 0) return;
        damage += amount;
        if (damage >= m_41776_()) {
            count--;
            damage = 0;
            onBroken.accept(entity);
        }
    }
    @Override public String toString() { return count + " " + m_41720_(); }
}
