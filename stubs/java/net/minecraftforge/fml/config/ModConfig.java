// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(ForgeConfigSpec spec, String fileName) {
    /**
     * Only COMMON here, while Forge also has CLIENT and SERVER.
     */
    public enum Type { COMMON }
    public ForgeConfigSpec getSpec() { return spec; }
}
