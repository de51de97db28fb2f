// Stand-in for Forge: only what er_animations calls.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SubscribeEvent { EventPriority priority() default EventPriority.NORMAL; }
