// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    public final float width, height;
    public final boolean fireImmune;

    private EntityType(EntityFactory<T> factory, float width, float height, boolean fireImmune) {
        this.factory = factory; this.width = width; this.height = height; this.fireImmune = fireImmune;
    }
    public T create(Level level) { return factory.create(this, level); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The mob category is dropped here, while Minecraft's EntityType keeps it.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); } // of
        public Builder<T> m_20699_(float w, float h) { width = w; height = h; return this; } // sized
        public Builder<T> m_20719_() { fireImmune = true; return this; } // fireImmune
        // noSummon, noSave, clientTrackingRange, updateInterval: the stand-in has no summon command, no saves, and one client that sees everything
        public Builder<T> m_20698_() { return this; }
        public Builder<T> m_20716_() { return this; }
        public Builder<T> m_20702_(int range) { return this; }
        public Builder<T> m_20717_(int interval) { return this; }
        /**
         * The id is not used in this stub; Minecraft's build looks up a data-fixer type by it.
         */
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height, fireImmune); } // build
    }
}
