package com.er.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's creative tab — a single <em>Weapons</em> tab. Holds the weapons
 * first, followed by every skinned variant of every weapon, grouped per
 * property so like weapons sit together.
 */
public final class ERCreativeTabs {

    private ERCreativeTabs() { }

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "er_animations");

    public static final RegistryObject<CreativeModeTab> WEAPONS = TABS.register("weapons", () ->
            CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.er_animations.weapons"))
                    .m_257737_(() -> new ItemStack(ERItems.DARK_MOON_GREATSWORD.get()))
                    .m_257501_((params, output) -> {
                        // Property and legendary swords first, then the other
                        // weapons, with the uchigatana last.
                        java.util.List<RegistryObject<Item>> ordered =
                                new java.util.ArrayList<>(ERItems.ALL_WEAPONS);
                        // List.sort is stable, so weapons with the same rank keep their
                        // ALL_WEAPONS order. Sorting a copy leaves ALL_WEAPONS itself untouched.
                        // The instanceof test is checked before the uchigatana test, so a property
                        // or legendary uchigatana would rank 0. For example, [Uchigatana, A,
                        // PropertyGS] becomes [PropertyGS, A, Uchigatana].
                        ordered.sort(java.util.Comparator.comparingInt(b ->
                                b.get() instanceof com.er.item.PropertyGreatswordItem
                                     || b.get() instanceof com.er.item.LegendaryGreatswordItem
                                ? 0
                                : (b == ERItems.UCHIGATANA ? 2 : 1)));
                        ordered.forEach(w -> output.m_246326_(w.get()));
                        // Then every skinned variant, one property at a time so a
                        // property's swords group together.
                        for (com.er.weapon.WeaponProperty prop
                                : com.er.weapon.WeaponProperty.values()) {
                            // The property is the outer loop. With properties P, Q and weapons A,
                            // B, the output is A-P, B-P, A-Q, B-Q, following the sorted base
                            // order.
                            for (RegistryObject<Item> base : ordered) {
                                java.util.Map<com.er.weapon.WeaponProperty,
                                        RegistryObject<Item>> skins =
                                        com.er.registry.ERItems.SKINNED.get(base);
                                // Weapons with no skinned variants are skipped.
                                if (skins == null) {
                                    continue;
                                }
                                RegistryObject<Item> skin = skins.get(prop);
                                // A weapon need not have a skin for every property.
                                if (skin != null) {
                                    output.m_246326_(skin.get());
                                }
                            }
                        }
                    })
                    .m_257652_());

    /**
     * Call once with the mod event bus, or the tab is never registered.
     */
    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
