package com.braledor.legendarymonuments.blocks.collecting;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.tracking.FootprintTracker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Footprint Block
 *
 * Generic footprint block used for Terrakion, Cobalion, and Virizion.
 * Thin, unbreakable block without collision.
 *
 * Behavior:
 * - Right-click to collect footprint
 * - Records footprint collection via FootprintTracker
 * - Removes itself from world after collection
 */
public class FootprintBlock extends Block {

    // Small hitbox - just 1 pixel tall, 1 block wide
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

    /**
     * Strength -1 makes the block unmineable, and the high resistance survives explosions.
     * noCollission lets players walk over it, while getShape still gives a thin outline to click.
     */
    public FootprintBlock() {
        super(BlockBehaviour.Properties.of()
                .mapColor(MapColor.DIRT)
                .strength(-1.0F, 3600000.0F)  // Unbreakable
                .noCollission()
                .noOcclusion()
        );
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return false;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // Collection runs only on the server. The client returns SUCCESS so the hand swings.
        if (!world.isClientSide()) {
            handleFootprintInteraction(world, pos, state, player);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Handles the interaction with the footprint block.
     */
    private void handleFootprintInteraction(Level world, BlockPos pos, BlockState state, Player player) {
        // Determine footprint type based on the registered block identity.
        FootprintTracker.FootprintType footprintType = null;

        Block block = state.getBlock();
        // One class serves three registered blocks. The type is chosen by comparing the block
        // instance against each registered one.
        if (block == ModBlocks.TERRAKION_FOOTPRINTS) {
            footprintType = FootprintTracker.FootprintType.TERRAKION;
        } else if (block == ModBlocks.COBALION_FOOTPRINTS) {
            footprintType = FootprintTracker.FootprintType.COBALION;
        } else if (block == ModBlocks.VIRIZION_FOOTPRINTS) {
            footprintType = FootprintTracker.FootprintType.VIRIZION;
        }

        // Any other block using this class does nothing and stays in place.
        if (footprintType == null) {
            // Unknown footprint type, ignore
            return;
        }

        // Record footprint collection
        boolean isComplete = FootprintTracker.recordFootprintFound(player, footprintType);

        // If this completed the collection, execute completion command
        if (isComplete && player instanceof ServerPlayer sp) {
            FootprintTracker.executeCompletionCommand(sp, footprintType);
        }

        // Play collection sound
        world.playSound(null, pos, SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.BLOCKS, 0.5f, 1.5f);

        // Remove the footprint block
        world.removeBlock(pos, false);
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        return 1.0f;  // Always full brightness
    }
}
