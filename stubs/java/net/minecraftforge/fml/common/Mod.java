// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();

    // Read by the host's class scan (standin.Host) without loading the class.
    @Retention(RetentionPolicy.RUNTIME)
    @interface EventBusSubscriber {
        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};
        /**
         * Required here, while Forge gives modid an empty-string default.
         */
        String modid();
        Bus bus() default Bus.FORGE;
        enum Bus { FORGE, MOD }
    }
}
