// Stand-in for Minecraft's net.minecraft.world.level.Level: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import org.jetbrains.annotations.Nullable;

/** A level keeps its block states, block entities and entities in memory; unset positions are air. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Scoreboard scoreboard = new Scoreboard();
    protected Holder<Biome> biome = Holder.direct(new Biome(Biome.Precipitation.RAIN, 0.8F));
    private final Map<BlockPos, Holder<Biome>> biomes = new HashMap<>();
    protected BlockPos spawnPos = new BlockPos(0, 64, 0);
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    private DamageSources damageSources;

    protected record ScheduledTick(BlockPos pos, Block block, long triggerTick) {
    }

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    @Override
    public int getMinBuildHeight() {
        return dimensionType.minY();
    }

    // ---- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Unset positions read as air at any height; Minecraft gives void air outside the build
        // height.
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // No build-height check or recursion limit; Minecraft refuses positions outside the build
        // height and stops neighbour-shape chains after 512 nested updates.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (!old.is(state.getBlock())) removeBlockEntity(pos);
        if (!getBlockState(pos).is(state.getBlock())) return false;
        if (!isClientSide) state.onPlace(this, pos, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing != null) existing.setBlockState(state);
            else {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            }
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) updateNeighbourShapes(pos, state, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS));
        return true;
    }

    /** Each neighbour reshapes itself against the new state (a couch joins, a plant that lost its ground breaks). */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.relative(direction);
            BlockState current = getBlockState(neighbour);
            BlockState updated = current.updateShape(direction.getOpposite(), state, this, neighbour, pos);
            if (updated == current) continue;
            if (updated.isAir() && !current.isAir()) destroyBlock(neighbour, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0);
            else setBlock(neighbour, updated, flags);
        }
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air; Minecraft leaves the fluid's block, so a waterlogged block becomes
        // water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock && !isClientSide) Block.dropResources(state, this, pos, getBlockEntity(pos));
        // Leaves air and ignores the entity; Minecraft leaves the fluid, passes the entity to the
        // drops and plays break effects.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Tells the six neighbours that the block at pos changed. */
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.relative(direction);
            // Neighbours are told directly in Direction.values() order; Minecraft queues the calls
            // and goes west, east, down, up, north, south.
            getBlockState(neighbour).handleNeighborChanged(this, neighbour, changed, pos, false);
        }
    }

    /** Only comparators listen for this; the stand-in has none. */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
    }

    /** Client sync: nothing to send in one process. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.immutable();
        if (scheduledTicks.stream().noneMatch(t -> t.pos().equals(at) && t.block() == block)) {
            scheduledTicks.add(new ScheduledTick(at, block, gameTime + delay));
        }
    }

    // ---- block entities

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos().immutable();
        blockEntity.setLevel(this);
        // Kept whatever block stands there; Minecraft's chunk refuses a block entity where the
        // state has none.
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }

    // ---- entities

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Checks only object identity, on either side; Minecraft's server level refuses an entity
        // whose UUID is already present.
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    /** Takes the entity out of this level (removed, or gone to another level). */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && predicate.test(e));
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    @Override
    public List<? extends Player> players() {
        return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(Player.class::cast).toList();
    }

    // ---- time, weather, biome

    public long getGameTime() {
        return gameTime;
    }

    @Override
    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    @Override
    public int getSkyDarken() {
        long time = Math.floorMod(dayTime, 24000L);
        // A step, unlike Minecraft's curve from sun angle and weather: dayTime 36500 leaves 12500,
        // giving 0; 37000 leaves 13000, giving 11; rain changes nothing.
        return time >= 13000L && time < 23000L ? 11 : 0;
    }

    public boolean isDay() {
        // Fixed-time dimensions count too; there Minecraft's isDay is always false.
        return getSkyDarken() < 4;
    }

    public boolean isNight() {
        return !isDay();
    }

    public boolean isRainingAt(BlockPos pos) {
        return raining && canSeeSky(pos) && getBiome(pos).value().getPrecipitationAt(pos) == Biome.Precipitation.RAIN;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return biomes.getOrDefault(new BlockPos(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2), biome);
    }

    /** As /fillbiome does: the biome of the 4x4x4 cell holding pos (elsewhere the level's one biome). */
    public void setBiome(BlockPos pos, Holder<Biome> cellBiome) {
        biomes.put(new BlockPos(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2), cellBiome);
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        // A new LevelChunk per call, so two calls never give the same instance, unlike Minecraft's
        // loaded chunk.
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    /** No spawn protection or world border here, so every position may be changed. */
    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    // ---- sound and particles: nothing to render

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }
}
