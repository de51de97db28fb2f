// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Mutable and null until the host sets it, while Forge's is final and fixed at load.
     */
    public static Dist dist; // set by standin.Host.boot
}
