// Stand-in for Minecraft: only what er_animations calls.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final DamageSources SOURCES = new DamageSources();
    private final EntityType<?> type;
    public Level level;
    public UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData(); // entityData
    protected final RandomSource f_19796_ = new RandomSource(); // random
    private Vec3 pos = Vec3.ZERO, motion = Vec3.ZERO;
    public double f_19790_, f_19792_; // xo, zo
    private float yRot, xRot;
    protected float eyeHeight;
    public boolean f_19794_, f_19812_, f_19864_; // noPhysics, hasImpulse, hurtMarked
    public float f_19789_; // fallDistance
    public boolean removed, onGround;
    private boolean sprinting, shiftKeyDown;
    public int fireTicks;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        eyeHeight = type.height * 0.85F;
        m_8097_();
    }

    public EntityType<?> m_6095_() { return type; } // getType
    public SynchedEntityData m_20088_() { return f_19804_; } // getEntityData
    public Level m_9236_() { return level; } // level
    public UUID m_20148_() { return uuid; } // getUUID
    public double m_20185_() { return pos.f_82479_; } // getX
    public double m_20186_() { return pos.f_82480_; } // getY
    public double m_20189_() { return pos.f_82481_; } // getZ
    public Vec3 m_20182_() { return pos; } // position
    public void m_6034_(double x, double y, double z) { pos = new Vec3(x, y, z); } // setPos
    public void m_146884_(Vec3 p) { pos = p; } // setPos
    public Vec3 m_20184_() { return motion; } // getDeltaMovement
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); } // setDeltaMovement
    public void m_20256_(Vec3 m) { motion = m; } // setDeltaMovement
    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    public void m_146922_(float r) { yRot = r; } // setYRot
    public void m_146926_(float r) { xRot = r; } // setXRot
    public Vec3 m_20154_() { // getLookAngle, from yaw and pitch in degrees
        float p = xRot * Mth.DEG, y = -yRot * Mth.DEG, c = Mth.m_14089_(p);
        return new Vec3(Mth.m_14031_(y) * c, -Mth.m_14031_(p), Mth.m_14089_(y) * c);
    }
    public Vec3 m_146892_() { return pos.m_82520_(0, eyeHeight, 0); } // getEyePosition
    public float m_20205_() { return type.width; } // getBbWidth
    public float m_20206_() { return type.height; } // getBbHeight
    public AABB getBoundingBox() {
        double w = type.width / 2.0;
        return new AABB(pos.f_82479_ - w, pos.f_82480_, pos.f_82481_ - w, pos.f_82479_ + w, pos.f_82480_ + type.height, pos.f_82481_ + w);
    }
    public boolean m_20096_() { return onGround; } // onGround
    public boolean m_20069_() { return false; } // isInWater: the stand-in has no fluids
    public boolean m_20142_() { return sprinting; } // isSprinting
    public void m_6858_(boolean b) { sprinting = b; } // setSprinting
    public boolean m_6144_() { return shiftKeyDown; } // isShiftKeyDown
    /**
     * Follows the shift key here, while Minecraft checks for the crouching pose.
     */
    public boolean m_6047_() { return shiftKeyDown; } // isCrouching
    public void m_20260_(boolean b) { shiftKeyDown = b; } // setShiftKeyDown
    public boolean m_5833_() { return false; } // isSpectator: the stand-in has no game modes
    public boolean m_6084_() { return !removed; } // isAlive
    public boolean m_6087_() { return false; } // isPickable
    /**
     * Always false here, while Minecraft reads a synced no-gravity flag.
     */
    public boolean m_20068_() { return false; } // isNoGravity
    /**
     * The range here is (width + height) * 32, which is 76.8 blocks for a 0.6 by 1.8 box;
     * Minecraft uses the box's mean edge length times 64 and the view scale.
     */
    public boolean m_6783_(double distSqr) { double r = (type.width + type.height) * 32.0; return distSqr < r * r; } // shouldRenderAtSqrDistance
    public boolean m_6469_(DamageSource source, float amount) { return false; } // hurt: only living entities take damage
    public DamageSources m_269291_() { return SOURCES; } // damageSources
    public void m_20254_(int seconds) { fireTicks = Math.max(fireTicks, seconds * 20); } // setSecondsOnFire
    public void m_20095_() { fireTicks = 0; } // clearFire
    public void m_146870_() { removed = true; } // discard
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    protected void m_8097_() {} // defineSynchedData
    protected void m_7380_(CompoundTag tag) {} // addAdditionalSaveData
    protected void m_7378_(CompoundTag tag) {} // readAdditionalSaveData
    public Packet<ClientGamePacketListener> m_5654_() { return null; } // getAddEntityPacket: null = not shown to clients

    // Old position and burning (1 damage a second unless the type is fire immune).
    protected void baseTick() {
        f_19790_ = pos.f_82479_; f_19792_ = pos.f_82481_;
        // Fire-immune types lose one fire tick per tick here, while Minecraft takes off four.
        if (fireTicks > 0 && fireTicks-- % 20 == 0 && !type.fireImmune) m_6469_(SOURCES.onFire(), 1);
    }
    /**
     * Moves by the motion on each tick here; Minecraft's Entity.tick only runs baseTick and leaves
     * movement to subclasses.
     */
    public void m_8119_() { baseTick(); pos = pos.m_82549_(motion); } // tick

    /**
     * These keys differ from Minecraft's, which writes Pos, Motion and Rotation lists and stores
     * the UUID as an int array.
     */
    public CompoundTag save(CompoundTag t) {
        t.m_128347_("X", pos.f_82479_); t.m_128347_("Y", pos.f_82480_); t.m_128347_("Z", pos.f_82481_);
        t.m_128347_("MX", motion.f_82479_); t.m_128347_("MY", motion.f_82480_); t.m_128347_("MZ", motion.f_82481_);
        t.m_128350_("YRot", yRot); t.m_128350_("XRot", xRot); t.m_128405_("Fire", fireTicks);
        t.m_128359_("UUID", uuid.toString());
        if (persistentData != null) t.put("ForgeData", persistentData.m_6426_());
        m_7380_(t);
        return t;
    }
    public void load(CompoundTag t) {
        pos = new Vec3(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"));
        motion = new Vec3(t.m_128459_("MX"), t.m_128459_("MY"), t.m_128459_("MZ"));
        yRot = t.m_128457_("YRot"); xRot = t.m_128457_("XRot"); fireTicks = t.m_128451_("Fire");
        if (t.m_128441_("UUID")) uuid = UUID.fromString(t.m_128461_("UUID"));
        if (t.m_128441_("ForgeData")) persistentData = t.getCompound("ForgeData").m_6426_();
        m_7378_(t);
    }
}
