// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.entity.ai.attribute;

import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class EpicFightAttributes {
    private static final UUID IMPACT_MODIFIER = UUID.fromString("3a5e7c1d-0e2f-4b6a-9c8d-1f2e3d4c5b6a");
    public static final Supplier<Attribute> IMPACT = register("impact", 0.5D);
    public static final Supplier<Attribute> MAX_STAMINA = register("max_stamina", 15.0D);
    private static Supplier<Attribute> register(String name, double defaultValue) {
        Attribute attribute = new Attribute("attribute.name.epicfight." + name, defaultValue);
        BuiltInRegistries.ATTRIBUTE.register(new ResourceLocation("epicfight", name), attribute);
        return () -> attribute;
    }
    public static AttributeModifier getImpactModifier(int level) {
        return new AttributeModifier(IMPACT_MODIFIER, "epicfight:weapon_impact", level, AttributeModifier.Operation.ADDITION);
    }
}
