// Stand-in for Minecraft's net.minecraft.world.entity.Entity: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private Pose pose = Pose.STANDING;
    private RemovalReason removalReason;
    private boolean shiftKeyDown, invisible, invulnerable, noGravity, glowingTag, customNameVisible;
    private Component customName;
    private int remainingFireTicks;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    protected final RandomSource random = RandomSource.create();
    public boolean noPhysics, hurtMarked, hasImpulse;
    public int tickCount;
    public float yRotO;
    public float fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // The builder is filled and then dropped, so no synched data is kept. Minecraft builds the
        // entity's SynchedEntityData from it and stores it for later get and set calls.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public MinecraftServer getServer() { return level.getServer(); }

    public DamageSources damageSources() { return level.damageSources(); }

    public RandomSource getRandom() { return random; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public String getStringUUID() { return uuid.toString(); }

    public String getScoreboardName() { return getStringUUID(); }

    /**
     * Only counts ticks, burns down fire, drops a removed vehicle and places riders. Minecraft's
     * tick runs baseTick instead, with fire damage and with portal, fluid and out-of-world
     * handling, none of which happens here.
     */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (vehicle != null && vehicle.isRemoved()) stopRiding();
        for (Entity passenger : getPassengers()) positionRider(passenger);
    }

    // Position, rotation, motion and size
    public Vec3 position() { return new Vec3(x, y, z); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public double getEyeY() { return y + getBbHeight() * 0.85; }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBoundingBox();
    }

    public void moveTo(double x, double y, double z) { setPos(x, y, z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
        setPos(x, y, z);
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (relative.contains(RelativeMovement.X)) x += this.x;
        if (relative.contains(RelativeMovement.Y)) y += this.y;
        if (relative.contains(RelativeMovement.Z)) z += this.z;
        if (relative.contains(RelativeMovement.Y_ROT)) yRot += this.yRot;
        if (relative.contains(RelativeMovement.X_ROT)) xRot += this.xRot;
        moveTo(x, y, z, yRot, xRot);
        if (level != this.level) moveToLevel(level);
        return true;
    }

    /**
     * Moves this same object into the target level and returns it. Minecraft instead creates a
     * fresh copy of a non-player entity in the new level, removes the old one and returns the
     * copy.
     */
    public Entity changeDimension(DimensionTransition transition) {
        moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        if (transition.newLevel() != level) moveToLevel(transition.newLevel());
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    private void moveToLevel(ServerLevel target) {
        stopRiding();
        ejectPassengers();
        level.removeEntity(this);
        level = target;
        target.addFreshEntity(this);
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getViewVector(float partialTicks) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }

    public void push(double dx, double dy, double dz) {
        setDeltaMovement(deltaMovement.x + dx, deltaMovement.y + dy, deltaMovement.z + dz);
        hasImpulse = true;
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public void setPose(Pose pose) {
        this.pose = pose;
        this.bb = makeBoundingBox();
    }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public float getBbWidth() { return getDimensions(pose).width(); }

    public float getBbHeight() { return getDimensions(pose).height(); }

    protected AABB makeBoundingBox() { return getDimensions(pose).makeBoundingBox(x, y, z); }

    public AABB getBoundingBox() { return bb; }

    // Removal
    public void remove(RemovalReason reason) {
        removalReason = reason;
        ejectPassengers();
        stopRiding();
        level.removeEntity(this);
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public boolean isRemoved() { return removalReason != null; }

    public boolean isAlive() { return !isRemoved(); }

    // Flags
    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public void setGlowingTag(boolean glowingTag) { this.glowingTag = glowingTag; }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }

    public boolean isSpectator() { return false; }

    public boolean isIgnoringBlockTriggers() { return false; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean isPickable() { return false; }

    public boolean isPushable() { return false; }

    public boolean canBeCollidedWith() { return false; }

    public boolean shouldRenderAtSqrDistance(double sqrDistance) { return true; }

    public void resetFallDistance() { fallDistance = 0; }

    public Set<String> getTags() { return tags; }

    public boolean addTag(String tag) { return tags.add(tag); }

    // Names
    public Component getName() { return customName != null ? customName : type.getDescription(); }

    public Component getCustomName() { return customName; }

    public boolean hasCustomName() { return customName != null; }

    public void setCustomName(Component name) { this.customName = name; }

    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    // Damage
    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved() || invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL);
    }

    public boolean hurt(DamageSource source, float amount) {
        if (!isInvulnerableTo(source)) hurtMarked = true;
        return false;
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }

    /**
     * This stub spawns on either side. Minecraft returns null on the client without spawning.
     */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    // Riding
    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

    public boolean startRiding(Entity vehicle, boolean force) {
        // Does not walk up the vehicle's own vehicle chain, so an entity can mount something that
        // is riding it. Minecraft rejects that case, and also checks canRide when not forced.
        if (vehicle == this.vehicle || vehicle == this || (!force && !vehicle.canAddPassenger(this))) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle == null) return;
        Entity old = vehicle;
        vehicle = null;
        old.passengers.remove(this);
    }

    public void ejectPassengers() {
        for (Entity passenger : getPassengers()) passenger.stopRiding();
    }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }

    public boolean isPassenger() { return vehicle != null; }

    public Entity getVehicle() { return vehicle; }

    public void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    /**
     * Puts the rider at the vehicle's x and z, raised by the vehicle's full height. Minecraft
     * places it by the vehicle's passenger attachment points and the rider's own vehicle
     * attachment offset.
     */
    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        if (hasPassenger(passenger)) moveFunction.accept(passenger, x, y + getBbHeight(), z);
    }

    // Saving
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putDouble("Yaw", yRot);
        tag.putDouble("Pitch", xRot);
        tag.putDouble("FallDistance", fallDistance);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("Invisible", invisible);
        tag.putBoolean("NoGravity", noGravity);
        ListTag tagList = new ListTag();
        for (String t : tags) tagList.add(StringTag.valueOf(t));
        tag.put("Tags", tagList);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        moveTo(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), (float) tag.getDouble("Yaw"), (float) tag.getDouble("Pitch"));
        fallDistance = (float) tag.getDouble("FallDistance");
        invulnerable = tag.getBoolean("Invulnerable");
        invisible = tag.getBoolean("Invisible");
        noGravity = tag.getBoolean("NoGravity");
        tags.clear();
        ListTag tagList = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < tagList.size(); i++) tags.add(tagList.getString(i));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
    }

    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, CHANGED_DIMENSION
    }
}
