// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    public final double defaultValue;
    public Attribute(String descriptionId, double defaultValue) { this.defaultValue = defaultValue; }
}
