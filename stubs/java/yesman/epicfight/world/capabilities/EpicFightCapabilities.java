// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class EpicFightCapabilities {
    /**
     * Epic Fight reads patches from the entity's Forge capability, not from a map.
     */
    public static final Map<Entity, EntityPatch<?>> ENTITY_PATCHES = new WeakHashMap<>();
    public static final Map<Item, CapabilityItem> ITEM_CAPABILITIES = new HashMap<>();
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends EntityPatch> T getEntityPatch(Entity entity, Class<T> type) {
        EntityPatch<?> patch = entity == null ? null : ENTITY_PATCHES.get(entity);
        return type.isInstance(patch) ? (T) patch : null;
    }
    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        // This gives null for an empty or unknown stack, while Epic Fight returns its empty item
        // capability.
        return stack == null || stack.m_41619_() ? null : ITEM_CAPABILITIES.get(stack.m_41720_());
    }
    // The patches of the same entity (same UUID) on the other logical side.
    public static List<EntityPatch<?>> mirrorsOf(Entity entity) {
        List<EntityPatch<?>> found = new ArrayList<>();
        for (Map.Entry<Entity, EntityPatch<?>> e : ENTITY_PATCHES.entrySet())
            if (e.getKey().m_20148_().equals(entity.m_20148_()) && e.getKey().m_9236_().f_46443_ != entity.m_9236_().f_46443_) found.add(e.getValue());
        return found;
    }
}
