/*
 * A crop block that grows only in biomes carrying the cobblemon is_snowy tag. Random ticks and
 * bone meal both check that tag at the crop's own position before handing off to the normal crop
 * growth, and the block may only be placed on farmland.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class IcerootCarrotCropBlock extends CropBlock {

    // biomas frios do cobblemon
    private static final TagKey<Biome> SNOWY_BIOMES = TagKey.create(
            Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("cobblemon", "is_snowy")
    );

    public IcerootCarrotCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader world, BlockPos pos, BlockState state) {
        // Pick-block gives the seeds rather than any harvested produce.
        return new ItemStack(ModItems.ICEROOT_CARROT_SEEDS);
    }

    @Override
    public int getMaxAge() {
        // Growth runs through ages 0 to 7, and the crop counts as mature at 7.
        return 7;
    }

    @Override
    protected boolean mayPlaceOn(BlockState floor, BlockGetter world, BlockPos pos) {
        return floor.is(Blocks.FARMLAND);
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // The biome check runs first, so outside snowy biomes bone meal finds no valid target
        // here.
        return canGrowInBiome(level, pos) && super.isValidBonemealTarget(level, pos, state);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Outside the tag the whole tick is dropped, so the crop keeps its current age.
        if (canGrowInBiome(level, pos)) {
            super.randomTick(state, level, pos, random);
        }
    }

    private boolean canGrowInBiome(LevelReader level, BlockPos pos) {
        return level.getBiome(pos).is(SNOWY_BIOMES);
    }
}
