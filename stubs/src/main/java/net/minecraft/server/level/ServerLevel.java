// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a dimension in one process: chunks come from the generator on first access, and structure
 * lookups see only starts recorded through addStructureStart.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final Set<ChunkPos> forcedChunks = new HashSet<>();
    private final Set<ChunkPos> generatedChunks = new HashSet<>();
    private final Map<ResourceLocation, List<BlockPos>> structureStarts = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, @Nullable ChunkGenerator generator) {
        super(dimension, dimensionType, server.registryAccess(), false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator);
        // As the game lays out a world: the overworld's data in WORLD/data, another dimension's in WORLD/dimensions/NS/PATH/data.
        Path world = server.getWorldPath(LevelResource.ROOT);
        Path folder = dimension.equals(Level.OVERWORLD) ? world
                : world.resolve("dimensions").resolve(dimension.location().getNamespace()).resolve(dimension.location().getPath());
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"), server.registryAccess());
    }

    /** A level with a generator has each chunk filled by it the first time one of its blocks is read or set. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        ChunkGenerator generator = chunkSource.getGenerator();
        ChunkPos chunkPos = new ChunkPos(pos);
        // Marking the chunk before filling lets the generator's reads re-enter this method without
        // generating it again.
        if (generator != null && generatedChunks.add(chunkPos)) {
            ChunkAccess chunk = new ChunkAccess(chunkPos, this) {
                @Override
                public BlockState setBlockState(BlockPos at, BlockState state, boolean isMoving) {
                    return state.isAir() ? blocks.remove(at) : blocks.put(at.immutable(), state);
                }

                @Override
                public BlockState getBlockState(BlockPos at) {
                    return ServerLevel.this.getBlockState(at);
                }
            };
            generator.fillFromNoise(new Blender(), new RandomState(), new StructureManager(), chunk).join();
        }
        return super.getBlockState(pos);
    }

    /** One game tick: time moves on, due block ticks run, then block-entity tickers, then entities. */
    public void tick() {
        gameTime++;
        // Day time advances every tick; Minecraft advances it only while the doDaylightCycle game
        // rule is on.
        dayTime++;
        // Due ticks are ordered only by trigger tick; no tick priority is used.
        List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.triggerTick() <= gameTime)
                .sorted(Comparator.comparingLong(ScheduledTick::triggerTick)).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick scheduled : due) {
            BlockState state = getBlockState(scheduled.pos());
            if (state.is(scheduled.block())) state.tick(this, scheduled.pos(), random);
        }
        // Block entities tick before entities here, while Minecraft's server level ticks entities
        // first.
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) tickBlockEntity(blockEntity);
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = getBlockState(blockEntity.getBlockPos());
        if (blockEntity.isRemoved() || !(state.getBlock() instanceof EntityBlock entityBlock)) return;
        BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    /** As /setworldspawn does. */
    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        // The angle is ignored; Minecraft also stores it.
        spawnPos = pos;
    }

    @Override
    public long getSeed() {
        return server.getWorldData().worldGenOptions().seed();
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public Scoreboard getScoreboard() {
        return server.getScoreboard();
    }

    @Override
    public List<ServerPlayer> players() {
        return getPlayers(p -> true);
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate) {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(ServerPlayer.class::cast).filter(predicate).toList();
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> !e.isRemoved() && e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** Every chunk stays loaded; the forced set only records the request. Returns whether it changed. */
    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    /**
     * Records where a structure was generated (the stand-in's worlds generate none on their own).
     * A structure tag here holds the structure of the same id.
     */
    public void addStructureStart(ResourceLocation structure, BlockPos pos) {
        structureStarts.computeIfAbsent(structure, k -> new ArrayList<>()).add(pos.immutable());
    }

    /** The nearest recorded start (horizontally) of a structure in the tag within searchRadius chunks, or null. */
    @Nullable
    public BlockPos findNearestMapStructure(TagKey<Structure> structureTag, BlockPos pos, int searchRadius, boolean skipKnownStructures) {
        // Searches a square, e.g. searchRadius 6 reaches 96 blocks each way in x and z;
        // skipKnownStructures is ignored.
        long maxBlocks = (long) searchRadius * 16;
        return structureStarts.getOrDefault(structureTag.location(), List.of()).stream()
                .filter(p -> Math.abs(p.getX() - pos.getX()) <= maxBlocks && Math.abs(p.getZ() - pos.getZ()) <= maxBlocks)
                .min(Comparator.comparingDouble(p -> Math.pow(p.getX() - pos.getX(), 2) + Math.pow(p.getZ() - pos.getZ(), 2)))
                .orElse(null);
    }

    /** Particles are not drawn; returns how many players the packet would reach. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Counts every player in the level at any distance; Minecraft counts only those near
        // enough to receive it.
        return players().size();
    }
}
