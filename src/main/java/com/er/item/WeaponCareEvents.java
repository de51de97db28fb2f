package com.er.item;

import java.util.Iterator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps this mod's items with the player across death, and repairs them after
 * a full night's sleep.
 */
public final class WeaponCareEvents {

    private static final String MOD_ID = "er_animations";

    private WeaponCareEvents() {}

    private static boolean ours(ItemStack stack) {
        if (stack.m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Items match by registry namespace, so every item registered under MOD_ID counts. Empty
        // stacks and items with no registry key never match.
        return key != null && MOD_ID.equals(key.m_135827_());
    }

    /** Player death: our items are taken out of the drops and put back into the inventory. */
    @SubscribeEvent
    public static void onPlayerDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) return;
        Iterator<ItemEntity> it = event.getDrops().iterator();
        while (it.hasNext()) {
            ItemEntity drop = it.next();
            // Remove the drop and give its stack straight back to the inventory.
            if (ours(drop.m_32055_())) {
                // Removing through the iterator keeps the loop valid while entries leave the
                // collection being walked.
                it.remove();
                player.m_150109_().m_36054_(drop.m_32055_());
            }
        }
    }

    /** Death with keepInventory off: copy our items from the old inventory into the
     *  respawned player's. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return;
        if (event.getEntity().m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;
        Inventory oldInv = event.getOriginal().m_150109_();
        // Every slot of the old inventory is walked, and each matching stack is added to the new
        // player's inventory.
        for (int i = 0; i < oldInv.m_6643_(); i++) {
            ItemStack s = oldInv.m_8020_(i);
            if (ours(s)) event.getEntity().m_150109_().m_36054_(s.m_41777_());
        }
    }

    /**
     * Waking from a full sleep fully repairs our damaged items in the inventory.
     */
    @SubscribeEvent
    public static void onWake(PlayerWakeUpEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        if (player.m_36318_() < 100) return; /* only a full sleep counts */
        Inventory inv = player.m_150109_();
        // Every inventory slot is covered, and each matching stack is set back to 0 in one step,
        // however worn it was.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            // Rest only restores items that still have taken durability damage
            if (!ours(s) || !s.m_41768_()) continue;
            s.m_41721_(0);
        }
    }
}
