// Stand-in for Epic Fight: only what er_animations calls.
package yesman.epicfight.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.TextureSheetParticle;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

public abstract class AbstractTrailParticle<T extends EntityPatch<?>> extends TextureSheetParticle {
    protected final TrailInfo trailInfo;
    protected final T owner;
    protected AbstractTrailParticle(ClientLevel level, T owner, TrailInfo trailInfo) {
        super(level, owner.getOriginal().m_20185_(), owner.getOriginal().m_20186_(), owner.getOriginal().m_20189_());
        this.owner = owner;
        this.trailInfo = trailInfo;
        this.f_107225_ = trailInfo.trailLifetime();
        m_107253_(trailInfo.r(), trailInfo.g(), trailInfo.b());
    }
}
