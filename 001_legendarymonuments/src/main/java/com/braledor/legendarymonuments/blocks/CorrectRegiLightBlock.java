/*
 * Turns a thin floor plate into a toggling light for Regi statue puzzles. On the server, the lit
 * state flips each time a player newly steps onto the plate. A static map keyed by position and
 * player UUID records who is already standing there, so a player who stays on the plate does not
 * toggle it again every tick. Each toggle, and each removal of the plate, rescans nearby statues.
 * Any statue whose surrounding box has every correct light lit and every false light unlit is
 * activated.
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * CorrectRegiLightBlock
 * Liga a luz e verifica se todas as luzes ao redor da estátua estão corretas
 */
public class CorrectRegiLightBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    /**
     * The map is static, so every plate and every world shares it. Its keys are pos.toString() +
     * "-" + UUID and carry no dimension.
     */
    private static final Map<String, Boolean> wasPlayerOnBlock = new HashMap<>();

    public CorrectRegiLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(LIT, false));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(new Property[]{LIT});
    }

    /**
     * The plate is 1/16 of a block tall, 0.0625, and that height is also the top surface used in
     * the standing test.
     */
    private static final VoxelShape SHAPE = Shapes.box(
            0.0, 0.0, 0.0,
            1.0, 0.0625, 1.0
    );

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void entityInside(BlockState state, Level world, BlockPos pos, Entity entity) {
        if (world.isClientSide() || !(entity instanceof Player)) {
            return;
        }

        Player player = (Player)entity;
        String key = pos.toString() + "-" + player.getUUID().toString();
        
        // The player counts as standing on the block when their feet are at its top surface
        double playerBottomY = player.getY();
        double blockTopY = pos.getY() + 0.0625;
        // The feet must lie within 0.1 of the top and inside the block's X/Z square, with the low
        // edge included and the high edge excluded. For a plate at y=64, feet from 63.9625 to
        // 64.1625 count.
        boolean playerOnBlock = Math.abs(playerBottomY - blockTopY) < 0.1 && 
                                player.getX() >= pos.getX() && 
                                player.getX() < pos.getX() + 1 &&
                                player.getZ() >= pos.getZ() && 
                                player.getZ() < pos.getZ() + 1;

        Boolean wasOnBlock = wasPlayerOnBlock.getOrDefault(key, false);

        // Only the step from off to on toggles LIT; stepping off merely resets the flag, so each
        // new step flips the light once more.
        if (playerOnBlock && !wasOnBlock) {
            // Flag 3 updates neighbours and sends the change to clients.
            world.setBlock(pos, state.cycle(LIT), 3);
            // The statue check runs after setBlock so that areConditionsMet reads the new LIT
            // value of this plate.
            checkAndActivateStatues(world, pos);
            wasPlayerOnBlock.put(key, true);
        } else if (!playerOnBlock && wasOnBlock) {
            wasPlayerOnBlock.put(key, false);
        }
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean isMoving) {
        super.onRemove(state, world, pos, newState, isMoving);
        
        // The block check skips state-only changes such as the LIT cycle, which would otherwise
        // wipe the standing flags on every toggle.
        if (!world.isClientSide() && !state.is(newState.getBlock())) {
            String posString = pos.toString();
            // The trailing "-" limits removal to keys for exactly this position, and it removes
            // the entries of every player there.
            wasPlayerOnBlock.entrySet().removeIf(e -> e.getKey().startsWith(posString + "-"));
            checkAndActivateStatues(world, pos);
        }
    }

    /**
     * Scans 21 × 7 × 21 = 3,087 positions around the light, 10 blocks each way horizontally and 3
     * vertically, and runs a second scan of that size for each statue it finds.
     */
    private void checkAndActivateStatues(Level world, BlockPos pos) {
        if (world.isClientSide()) return;

        for (int x = -10; x <= 10; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -10; z <= 10; z++) {
                    BlockPos checkPos = pos.offset(x, y, z);
                    BlockState checkState = world.getBlockState(checkPos);
                    
                    if (checkState.getBlock() instanceof RegiStatueBlock) {
                        RegiStatueBlock statueBlock = (RegiStatueBlock)checkState.getBlock();
                        if (areConditionsMet(world, checkPos)) {
                            // activateStatue is called for each statue that passes, on every check
                            // that reaches it.
                            statueBlock.activateStatue(world, checkPos, checkState);
                        }
                    }
                }
            }
        }
    }

    /**
     * The box is centred on the statue, not on the light, so lights up to 10 blocks from the
     * statue count even when they are far from the plate that was stepped on.
     */
    private boolean areConditionsMet(Level world, BlockPos statuePos) {
        for (int x = -10; x <= 10; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -10; z <= 10; z++) {
                    BlockPos checkPos = statuePos.offset(x, y, z);
                    BlockState checkState = world.getBlockState(checkPos);
                    
                    if (checkState.getBlock() instanceof CorrectRegiLightBlock) {
                        boolean isLit = checkState.getValue(LIT);
                        if (!isLit) {
                            // One unlit correct light anywhere in the box fails the statue at
                            // once.
                            return false;
                        }
                    }
                    
                    if (checkState.getBlock() instanceof FalseRegiLightBlock) {
                        boolean isLit = checkState.getValue(FalseRegiLightBlock.LIT);
                        if (isLit) {
                            // One lit false light anywhere in the box also fails it.
                            return false;
                        }
                    }
                }
            }
        }
        
        // A box with no lights of either kind passes.
        return true;
    }
}
