// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.jetbrains.annotations.Nullable;

/** A chunk being generated: its block states in a map (unset positions are air). */
public class ChunkAccess implements BlockGetter {
    private final ChunkPos chunkPos;
    private final LevelHeightAccessor heightAccessor;
    private final Map<BlockPos, BlockState> states = new HashMap<>();

    public ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
        this.chunkPos = chunkPos;
        this.heightAccessor = heightAccessor;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /** Returns the state that was there before. */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = getBlockState(pos);
        if (state.isAir()) states.remove(pos);
        else states.put(pos.immutable(), state);
        return old;
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return null;
    }

    @Override
    public int getHeight() {
        return heightAccessor.getHeight();
    }

    @Override
    public int getMinBuildHeight() {
        return heightAccessor.getMinBuildHeight();
    }

    /** The structures that reach this chunk; this stand-in generates no structures, so there are none. */
    public Map<Structure, Set<Long>> getAllReferences() {
        return Map.of();
    }
}
