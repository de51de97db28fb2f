// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    public static final Attribute MAX_HEALTH = register("generic.max_health", 20);
    /**
     * Minecraft's default is 2 (players get 1); this stub uses 1.
     */
    public static final Attribute f_22281_ = register("generic.attack_damage", 1); // ATTACK_DAMAGE
    public static final Attribute f_22283_ = register("generic.attack_speed", 4); // ATTACK_SPEED

    private static Attribute register(String id, double defaultValue) {
        return BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation("minecraft", id), new Attribute("attribute.name." + id, defaultValue));
    }
}
