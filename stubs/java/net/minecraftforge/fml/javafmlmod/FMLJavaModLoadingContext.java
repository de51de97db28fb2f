// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private final IEventBus modBus;
    public FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }
    public IEventBus getModEventBus() { return modBus; }
}
