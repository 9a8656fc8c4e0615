// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/** A box of block states, relative to its corner (block entities and entities are not kept). */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = BlockPos.ZERO;

    public Vec3i getSize() {
        return size;
    }

    /** Copies the box's blocks from the level, except toIgnore. */
    public void fillFromWorld(Level level, BlockPos corner, Vec3i size, boolean withEntities, @Nullable Block toIgnore) {
        blocks.clear();
        this.size = size;
        for (BlockPos rel : BlockPos.betweenClosed(BlockPos.ZERO, new BlockPos(size).offset(-1, -1, -1))) {
            BlockState state = level.getBlockState(corner.offset(rel));
            if (toIgnore == null || !state.is(toIgnore)) blocks.add(new StructureBlockInfo(rel.immutable(), state, null));
        }
    }

    /** Sets the template's blocks with their mirror and rotation applied, its corner at pos; false when it is empty. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (StructureBlockInfo info : blocks) {
            BlockState state = info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
            level.setBlock(transform(info.pos(), settings.getMirror(), settings.getRotation()).offset(pos), state, flags);
        }
        return true;
    }

    private static BlockPos transform(BlockPos p, Mirror mirror, Rotation rotation) {
        int x = mirror == Mirror.FRONT_BACK ? -p.getX() : p.getX();
        int z = mirror == Mirror.LEFT_RIGHT ? -p.getZ() : p.getZ();
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(-z, p.getY(), x);
            case CLOCKWISE_180 -> new BlockPos(-x, p.getY(), -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, p.getY(), -x);
            default -> new BlockPos(x, p.getY(), z);
        };
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
