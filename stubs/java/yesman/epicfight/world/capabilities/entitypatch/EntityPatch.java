// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;

public class EntityPatch<T extends Entity> {
    protected final T original;
    public EntityPatch(T original) { this.original = original; }
    public T getOriginal() { return original; }
}
