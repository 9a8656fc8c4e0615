/*
 * Works like bone meal: used on a block, it fertilises the clicked block or, failing that, the
 * neighbour on the clicked face. On the server it spends one item, and on a successful growth it
 * sends three custom particle types and a sound. useOn picks the target and fires a level event.
 * applyBoneMeal does the growth check, uses up the stack and plays the effects.
 * spawnGalarParticles scatters particles over a 3×3 area around the grown block. Only server-side
 * calls change the world or the stack; on the client applyBoneMeal only reports whether the block
 * would accept it.
 */
package com.braledor.legendarymonuments.items;

import com.braledor.legendarymonuments.particles.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class GalarParticleItem extends Item {
    
    public GalarParticleItem(Item.Properties properties) {
        super(properties);
    }
    
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos blockPos = context.getClickedPos();
        // Neighbour on the clicked face, e.g. clicking the top of a block at (0,64,0) gives
        // (0,65,0).
        BlockPos adjacentBlockPos = blockPos.relative(context.getClickedFace());
        
        // Try to apply bone meal to the clicked block first
        if (applyBoneMeal(context.getItemInHand(), level, blockPos)) {
            if (!level.isClientSide) {
                // Sent only from the server, with data 0, at the position that was fertilised.
                level.levelEvent(2005, blockPos, 0);
            }
            // sidedSuccess yields SUCCESS on the client and CONSUME on the server.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        
        // Then try the adjacent block
        BlockState blockState = level.getBlockState(blockPos);
        // The adjacent block is tried only when the clicked block's face is sturdy.
        boolean clickedFaceSturdy = blockState.isFaceSturdy(level, blockPos, context.getClickedFace());
        
        // Short-circuit order matters: applyBoneMeal, which can spend the item, runs on the
        // neighbour only after the face check has passed.
        if (clickedFaceSturdy && applyBoneMeal(context.getItemInHand(), level, adjacentBlockPos)) {
            if (!level.isClientSide) {
                level.levelEvent(2005, adjacentBlockPos, 0);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        
        // Neither position accepted bone meal, so nothing was spent and no event was fired.
        return InteractionResult.PASS;
    }
    
    /**
     * Returns true whenever the block is a valid bone meal target, on either side, even if the
     * random roll below fails; false means nothing was done and nothing was spent.
     */
    public static boolean applyBoneMeal(ItemStack itemStack, Level level, BlockPos pos) {
        BlockState blockState = level.getBlockState(pos);
        
        if (blockState.getBlock() instanceof BonemealableBlock bonemealable 
                && bonemealable.isValidBonemealTarget(level, pos, blockState)) {
            
            // World and stack changes happen only on the server, but the method still returns true
            // on the client for a valid target.
            if (level instanceof ServerLevel serverLevel) {
                // The roll can fail, in which case the block does not grow and no particles or
                // sound appear, but the item below is still spent.
                if (bonemealable.isBonemealSuccess(level, level.random, pos, blockState)) {
                    bonemealable.performBonemeal(serverLevel, level.random, pos, blockState);
                    // Apply Galar particles after using Galar powder
                    spawnGalarParticles(serverLevel, pos);
                    
                    // Also adds a plants sound effect
                    level.playSound(null, pos, SoundEvents.BONE_MEAL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
                // One item per valid target on the server, with no check for creative players.
                itemStack.shrink(1);
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Create and display all three types of Galar particles around the target block
     */
    private static void spawnGalarParticles(ServerLevel level, BlockPos pos) {
        // Similar algorithm to bone meal but using our custom particles
        for (int offsetX = -1; offsetX <= 1; offsetX++) {
            for (int offsetZ = -1; offsetZ <= 1; offsetZ++) {
                // Walks the nine columns of a 3×3 square centred on pos, at pos's height.
                BlockPos offsetPos = pos.offset(offsetX, 0, offsetZ);
                BlockState blockState = level.getBlockState(offsetPos.above());
                
                // A column is skipped when the block above it is a redstone conductor, so only
                // open columns show particles.
                if (!blockState.isRedstoneConductor(level, offsetPos.above())) {
                    // Generate GROW1 particles
                    for (int i = 0; i < 2; i++) {
                        // Each particle gets Gaussian values with standard deviation 0.02 for its
                        // three delta arguments.
                        double dx = level.random.nextGaussian() * 0.02D;
                        double dy = level.random.nextGaussian() * 0.02D;
                        double dz = level.random.nextGaussian() * 0.02D;
                        // x and z land within ±0.25 of the column centre and y from 0.2 to 1.2
                        // above its base; each open column gets 2 of each type, 6 in all, so at
                        // most 54 per call.
                        level.sendParticles(ModParticles.GROW1, 
                                offsetPos.getX() + 0.5D + level.random.nextDouble() * 0.5D - 0.25D, 
                                offsetPos.getY() + 0.2D + level.random.nextDouble(), 
                                offsetPos.getZ() + 0.5D + level.random.nextDouble() * 0.5D - 0.25D,
                                1, // Count
                                dx, dy, dz, // Delta movement
                                0.0D); // Speed/other
                    }
                    
                    // Generate GROW2 particles
                    for (int i = 0; i < 2; i++) {
                        double dx = level.random.nextGaussian() * 0.02D;
                        double dy = level.random.nextGaussian() * 0.02D;
                        double dz = level.random.nextGaussian() * 0.02D;
                        // Same placement and spread as GROW1; only the particle type differs.
                        level.sendParticles(ModParticles.GROW2, 
                                offsetPos.getX() + 0.5D + level.random.nextDouble() * 0.5D - 0.25D, 
                                offsetPos.getY() + 0.2D + level.random.nextDouble(), 
                                offsetPos.getZ() + 0.5D + level.random.nextDouble() * 0.5D - 0.25D,
                                1, // Count
                                dx, dy, dz, // Delta movement
                                0.0D); // Speed/other
                    }
                    
                    // Generate GROW3 particles
                    for (int i = 0; i < 2; i++) {
                        double dx = level.random.nextGaussian() * 0.02D;
                        double dy = level.random.nextGaussian() * 0.02D;
                        double dz = level.random.nextGaussian() * 0.02D;
                        // Third and last type, placed the same way, completing the six particles
                        // for this column.
                        level.sendParticles(ModParticles.GROW3, 
                                offsetPos.getX() + 0.5D + level.random.nextDouble() * 0.5D - 0.25D, 
                                offsetPos.getY() + 0.2D + level.random.nextDouble(), 
                                offsetPos.getZ() + 0.5D + level.random.nextDouble() * 0.5D - 0.25D,
                                1, // Count
                                dx, dy, dz, // Delta movement
                                0.0D); // Speed/other
                    }
                }
            }
        }
    }
}
