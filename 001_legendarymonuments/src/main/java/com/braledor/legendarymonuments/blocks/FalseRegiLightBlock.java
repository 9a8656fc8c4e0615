/*
 * A thin floor plate that players toggle between lit and unlit by stepping onto it, as one piece
 * of a statue puzzle. On the server, each step onto the plate flips LIT and then searches a
 * 21-block cube for statues. For each statue it finds, a second 21-block cube around that statue
 * is checked: every correct light must be lit and no false light may be lit before the statue is
 * activated. A static map records, per plate and player, whether that player was already standing
 * on the plate. This lets the plate react once per step rather than on every tick. Removing the
 * plate clears those entries and reruns the statue check.
 */
package com.braledor.legendarymonuments.blocks;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FalseRegiLightBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    /**
     * Static, so it is shared by every block and every world. Keys are the position string, "-",
     * then the player UUID. Entries for a position are deleted only when that block is replaced
     * (in onRemove).
     */
    private static final Map<String, Boolean> wasPlayerOnBlock = new HashMap<>();

    /**
     * A slab one sixteenth of a block high that covers the full width, used both as the outline
     * and as the collision shape.
     */
    private static final VoxelShape SHAPE = Shapes.box(
            0, 0, 0,
            1, 0.0625, 1
    );

    public FalseRegiLightBlock(BlockBehaviour.Properties settings) {
        super(settings);
        this.registerDefaultState(this.stateDefinition.any().setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public void entityInside(BlockState state, Level world, BlockPos pos, Entity entity) {
        if (world.isClientSide() || !(entity instanceof Player player)) {
            return;
        }

        // One entry for each plate and player pair, so two players on the same plate are tracked
        // apart.
        String key = pos.toString() + "-" + player.getUUID().toString();
        
        double playerBottomY = player.getY();
        double blockTopY = pos.getY() + 0.0625;
        // The player's feet must be within 0.1 of the plate's top and inside its column. For a
        // plate at y=64 the top is 64.0625, so feet at 64.0625 count, but a jump to 64.5 does not.
        boolean playerOnBlock = Math.abs(playerBottomY - blockTopY) < 0.1 &&
                player.getX() >= pos.getX() && player.getX() < pos.getX() + 1 &&
                player.getZ() >= pos.getZ() && player.getZ() < pos.getZ() + 1;

        Boolean wasOnBlock = wasPlayerOnBlock.getOrDefault(key, false);

        // Only the step from off to on toggles the plate, so a first step turns an unlit plate on
        // and a later step turns it off again. Stepping off just resets the flag.
        if (playerOnBlock && !wasOnBlock) {
            // Flag 3 makes the change notify neighbours and also reach clients.
            world.setBlock(pos, state.cycle(LIT), 3);
            checkAndActivateStatues(world, pos);
            wasPlayerOnBlock.put(key, true);
        } else if (!playerOnBlock && wasOnBlock) {
            wasPlayerOnBlock.put(key, false);
        }
    }

    @Override
    public void onRemove(BlockState oldState, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        super.onRemove(oldState, world, pos, newState, isMoving);
        // Only a change to a different block, made on the server, counts as removal. The "-"
        // suffix matches exactly the keys that entityInside builds for this position.
        if (!world.isClientSide() && !oldState.is(newState.getBlock())) {
            String posString = pos.toString();
            wasPlayerOnBlock.entrySet().removeIf(e -> e.getKey().startsWith(posString + "-"));
            checkAndActivateStatues(world, pos);
        }
    }

    private void checkAndActivateStatues(Level world, BlockPos pos) {
        if (world.isClientSide()) return;

        // Scans every offset from -10 to 10 on each axis, which is 9261 positions. Each statue
        // found adds another scan of the same size in areConditionsMet.
        for (int x = -10; x <= 10; x++) {
            for (int y = -10; y <= 10; y++) {
                for (int z = -10; z <= 10; z++) {
                    BlockPos checkPos = pos.offset(x, y, z);
                    BlockState checkState = world.getBlockState(checkPos);
                    
                    if (checkState.getBlock() instanceof RegiStatueBlock) {
                        if (areConditionsMet(world, checkPos)) {
                            RegiStatueBlock statueBlock = (RegiStatueBlock) checkState.getBlock();
                            statueBlock.activateStatue(world, checkPos, checkState);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false on the first unlit correct light or lit false light within 10 blocks of the
     * statue on each axis, and true otherwise. True is also returned when no lights are in range
     * at all.
     */
    private boolean areConditionsMet(Level world, BlockPos statuePos) {
        for (int x = -10; x <= 10; x++) {
            for (int y = -10; y <= 10; y++) {
                for (int z = -10; z <= 10; z++) {
                    BlockPos checkPos = statuePos.offset(x, y, z);
                    BlockState checkState = world.getBlockState(checkPos);
                    
                    if (checkState.getBlock() instanceof CorrectRegiLightBlock) {
                        if (!checkState.getValue(CorrectRegiLightBlock.LIT)) {
                            return false;
                        }
                    }
                    if (checkState.getBlock() instanceof FalseRegiLightBlock) {
                        if (checkState.getValue(LIT)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
