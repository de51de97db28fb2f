// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

public abstract class Player extends LivingEntity {
    private static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private boolean sleeping;
    private int sleepTimer;

    protected Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        uuid = profile.getId();
        eyeHeight = 1.62F;
    }

    public GameProfile m_36316_() { return profile; } // getGameProfile
    public Inventory m_150109_() { return inventory; } // getInventory
    public int m_36318_() { return sleepTimer; } // getSleepTimer
    /**
     * No bed is needed here; Minecraft's startSleeping takes a bed position and sets the sleeping
     * pose.
     */
    public void startSleeping() { sleeping = true; sleepTimer = 0; }
    public void stopSleeping() { // the wake-up event still sees the sleep timer
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this));
        sleeping = false;
        sleepTimer = 0;
    }
    private int slot(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND; }
    @Override public ItemStack m_21120_(InteractionHand hand) { return inventory.m_8020_(slot(hand)); }
    @Override public void m_21008_(InteractionHand hand, ItemStack stack) { inventory.m_6836_(slot(hand), stack); }
    @Override protected void dropAll(List<ItemEntity> drops) {
        if (level.m_46469_().m_46207_(GameRules.f_46133_)) return;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (!s.m_41619_()) drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), s));
            inventory.m_6836_(i, ItemStack.f_41583_);
        }
    }
    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (sleeping && sleepTimer < 100) sleepTimer++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
