// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

// m_22209_ getId, m_22218_ getAmount, m_22217_ getOperation
public record AttributeModifier(UUID m_22209_, String name, double m_22218_, Operation m_22217_) {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
}
