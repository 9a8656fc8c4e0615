// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with one value per property; interned by the block's StateDefinition. The level calls the block's callbacks through it. */
public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() {
        return owner;
    }

    private BlockBehaviour.Properties props() {
        return owner.properties;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag);
    }

    public boolean isAir() {
        return props().isAir;
    }

    public boolean canBeReplaced() {
        return props().replaceable;
    }

    public boolean canBeReplaced(BlockPlaceContext context) {
        return owner.canBeReplaced(this, context);
    }

    /** Plain rule: a block with collision that is not air, liquid or replaceable. */
    public boolean isSolid() {
        // Unlike Minecraft, which derives this from the size of the collision shape unless the
        // properties force it on or off, this stub uses only the collision flag and the air,
        // liquid and replaceable flags.
        return owner.hasCollision && !props().isAir && !props().liquid && !props().replaceable;
    }

    public boolean blocksMotion() {
        // Minecraft also returns false for cobweb and bamboo sapling whatever their solidity; this
        // stub returns isSolid() alone.
        return isSolid();
    }

    public MapColor getMapColor(BlockGetter level, BlockPos pos) {
        return props().mapColor;
    }

    public SoundType getSoundType() {
        return props().soundType;
    }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        return props().isRedstoneConductor.test(this, level, pos);
    }

    /** True when the collision shape has a box covering the whole face on that side. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
        int[] step = {direction.getStepX(), direction.getStepY(), direction.getStepZ()};
        // Unlike Minecraft, which tests the block's support shape and counts a face as full when
        // several boxes cover it together, this stub needs one collision box that spans the face
        // alone: for UP, maxY reaches 1 while X and Z span 0 to 1.
        for (AABB b : getCollisionShape(level, pos).toAabbs()) {
            double[] min = {b.minX, b.minY, b.minZ};
            double[] max = {b.maxX, b.maxY, b.maxZ};
            boolean covers = true;
            for (int i = 0; i < 3; i++) {
                covers &= step[i] > 0 ? max[i] >= 1 : step[i] < 0 ? min[i] <= 0 : min[i] <= 0 && max[i] >= 1;
            }
            if (covers) return true;
        }
        return false;
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) {
        return owner.canSurvive(this, level, pos);
    }

    public BlockState rotate(Rotation rotation) {
        return owner.rotate(this, rotation);
    }

    public BlockState mirror(Mirror mirror) {
        return owner.mirror(this, mirror);
    }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.randomTick(this, level, pos, random);
    }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
        owner.tick(this, level, pos, random);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        owner.entityInside(this, level, pos, entity);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        owner.onRemove(this, level, pos, newState, movedByPiston);
    }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return owner.updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
        return owner.getSignal(this, level, pos, direction);
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }
}
