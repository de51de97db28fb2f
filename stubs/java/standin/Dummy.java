// Stand-in host glue (no counterpart in the mod): a plain living mob without AI, for tests to hit.
package standin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public final class Dummy extends LivingEntity {
    private static final EntityType<Dummy> TYPE = EntityType.Builder.m_20704_(Dummy::new, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("dummy");

    private Dummy(EntityType<Dummy> type, Level level) { super(type, level); }

    // A new mob at x, y, z, added to the level (join event, so it gets its Epic Fight patch).
    public static Dummy spawn(Level level, double x, double y, double z) {
        Dummy d = TYPE.create(level);
        d.m_6034_(x, y, z);
        level.m_7967_(d);
        return d;
    }
}
