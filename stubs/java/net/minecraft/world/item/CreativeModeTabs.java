// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    /**
     * Registered empty here, unlike Minecraft's combat tab of vanilla weapons.
     */
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", "combat")); // COMBAT
    static { BuiltInRegistries.CREATIVE_MODE_TAB.register(f_256797_.location(), CreativeModeTab.builder().m_257652_()); }
}
