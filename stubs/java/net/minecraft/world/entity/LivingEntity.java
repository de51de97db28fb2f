// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, Double> baseValues = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Health starts at the attribute's default of 20 here; Minecraft starts it at the entity's
        // own max health.
        health = (float) Attributes.MAX_HEALTH.defaultValue;
    }

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; } // getItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; } // setItemInHand
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); } // getMainHandItem
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); } // getOffhandItem

    public void setBaseValue(Attribute attribute, double value) { baseValues.put(attribute, value); }
    /**
     * Only the main-hand item's modifiers count here, and the result is not clamped; Minecraft
     * also applies other equipment and effects and clamps to the attribute's range.
     */
    public double m_21133_(Attribute a) { // getAttributeValue: base, plus the main-hand item's modifiers
        double base = baseValues.getOrDefault(a, a.defaultValue), multBase = 0, multTotal = 1;
        for (AttributeModifier m : m_21205_().m_41638_(EquipmentSlot.MAINHAND).get(a)) {
            switch (m.m_22217_()) {
                case ADDITION -> base += m.m_22218_();
                case MULTIPLY_BASE -> multBase += m.m_22218_();
                case MULTIPLY_TOTAL -> multTotal *= 1 + m.m_22218_();
            }
        }
        return base * (1 + multBase) * multTotal;
    }
    public float m_21233_() { return (float) m_21133_(Attributes.MAX_HEALTH); } // getMaxHealth
    public float m_21223_() { return health; } // getHealth
    public void m_21153_(float h) { health = Mth.m_14036_(h, 0, m_21233_()); } // setHealth
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    @Override public boolean m_6087_() { return !removed; }

    /**
     * No effect events are posted, and a weaker effect is dropped rather than kept hidden under a
     * stronger one as Minecraft does.
     */
    public boolean m_7292_(MobEffectInstance e) { // addEffect: a weaker or shorter one does not replace what runs
        MobEffectInstance old = effects.get(e.getEffect());
        if (old != null && (old.m_19564_() > e.m_19564_() || old.m_19564_() == e.m_19564_() && old.duration >= e.duration)) return false;
        effects.put(e.getEffect(), e);
        return true;
    }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); } // getEffect
    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); } // hasEffect
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; } // removeEffect

    public void m_5634_(float amount) { // heal
        if (health <= 0) return;
        LivingHealEvent e = new LivingHealEvent(this, amount);
        if (!MinecraftForge.EVENT_BUS.post(e) && e.getAmount() > 0) m_21153_(health + e.getAmount());
    }
    /**
     * No invulnerability ticks, armour, absorption or knockback apply in this stub, unlike
     * Minecraft's hurt.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) { // hurt
        if (level.f_46443_ || !m_6084_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0) return false;
        f_19864_ = true;
        m_21153_(health - damage.getAmount());
        if (health <= 0) die(source);
        return true;
    }
    protected void die(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        dropAll(drops);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) drops.forEach(level::m_7967_);
        // No death event is posted, and a mob is removed at once; Minecraft keeps a dead mob for
        // its death animation first.
        if (!(this instanceof Player)) m_146870_();
    }
    protected void dropAll(List<ItemEntity> drops) {
        for (ItemStack s : hands) if (!s.m_41619_()) drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), s));
        Arrays.fill(hands, ItemStack.f_41583_);
    }

    @Override public void m_8119_() { // tick
        baseTick();
        // Effects only count down here; nothing they do is applied.
        effects.values().removeIf(e -> --e.duration <= 0);
        // The base tick and effect ageing run before this event, so cancelling it skips only
        // movement; in Forge a cancelled tick event skips the whole tick.
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        aiStep();
    }
    /**
     * Only landing on solid blocks below is checked; there is no wall or ceiling collision.
     */
    public void aiStep() { // move by the motion, land on solid blocks, then gravity and drag
        Vec3 m = m_20184_(), from = m_20182_();
        double x = from.f_82479_ + m.f_82479_, y = from.f_82480_ + m.f_82480_, z = from.f_82481_ + m.f_82481_, my = m.f_82480_;
        boolean landed = false;
        if (my <= 0) {
            for (int by = (int) Math.floor(from.f_82480_ + 1.0E-7) - 1; by + 1 >= y && !landed; by--) {
                if (level.isSolid(BlockPos.containing(x, by, z))) { landed = true; y = by + 1; my = 0; }
            }
        }
        onGround = landed;
        m_6034_(x, y, z);
        if (landed) {
            if (f_19789_ > 0) MinecraftForge.EVENT_BUS.post(new LivingFallEvent(this, f_19789_, 1.0F));
            f_19789_ = 0;
        } else if (my < 0) f_19789_ -= (float) my;
        double drag = landed ? 0.546 : 0.91;
        m_20334_(m.f_82479_ * drag, (my - (m_20068_() ? 0 : 0.08)) * 0.98, m.f_82481_ * drag);
    }
}
