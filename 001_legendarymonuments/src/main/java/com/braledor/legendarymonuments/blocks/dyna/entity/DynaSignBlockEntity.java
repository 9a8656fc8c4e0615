package com.braledor.legendarymonuments.blocks.dyna.entity;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.blocks.entity.ModBlockEntitiesSign;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for custom dyna signs. This overrides the default sign block entity
 * to use our custom block entity types and classes.
 */
public class DynaSignBlockEntity extends SignBlockEntity {
    
    /**
     * The type has to be resolved before the super call, which is why a static helper is used.
     */
    public DynaSignBlockEntity(BlockPos pos, BlockState blockState) {
        super(getBlockEntityType(blockState), pos, blockState);
    }
    
    /**
     * One class serves both standing and hanging dyna signs, so the type is chosen from the block.
     * Any block other than the two hanging variants, including unexpected ones, gets the standing
     * sign type.
     */
    private static BlockEntityType<?> getBlockEntityType(BlockState state) {
        Block block = state.getBlock();
        
        // Check if it's a hanging sign block
        if (block == ModBlocks.DYNA_HANGING_SIGN || block == ModBlocks.DYNA_WALL_HANGING_SIGN) {
            return ModBlockEntitiesSign.DYNA_HANGING_SIGN_ENTITY;
        } else {
            return ModBlockEntitiesSign.DYNA_SIGN_ENTITY;
        }
    }
}
