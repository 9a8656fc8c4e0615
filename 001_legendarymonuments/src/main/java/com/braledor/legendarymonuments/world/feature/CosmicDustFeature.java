/*
 * Places one cosmic dust block near a world-generation origin. place samples random spots in a
 * 7×5×7 box around the origin and uses the first one that is air and sits on a block in the mod's
 * spawnable-blocks tag. The single shared instance is put into the feature registry by register().
 */
package com.braledor.legendarymonuments.world.feature;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class CosmicDustFeature extends Feature<NoneFeatureConfiguration> {

    public static final Feature<NoneFeatureConfiguration> INSTANCE =
            new CosmicDustFeature();

    /**
     * The tag's contents come from data, so which floors accept dust can change without code
     * changes.
     */
    private static final TagKey<Block> SPAWNABLE_BLOCKS =
            TagKey.create(Registries.BLOCK,
                    ResourceLocation.fromNamespaceAndPath("legendarymonuments", "cosmic_dust_spawnable_blocks"));


    private CosmicDustFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    /**
     * Registers INSTANCE under legendarymonuments:cosmic_dust_feature, the id used to refer to
     * this feature.
     */
    public static void register() {
        Registry.register(
                BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath(
                        "legendarymonuments",
                        "cosmic_dust_feature"),
                INSTANCE
        );
        LegendaryMonuments.LOGGER.info("Registered cosmic dust feature");
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel world = context.level();
        BlockPos pos = context.origin();
        RandomSource random = context.random();

        BlockPos placePos = null;
        // At most 10 attempts; offsets reach 3 blocks sideways and 2 up or down, e.g. nextInt(7)
        // of 0 gives -3 and 6 gives +3.
        for (int tries = 0; tries < 10 && placePos == null; tries++) {
            BlockPos tryPos = pos.offset(
                    random.nextInt(7) - 3,
                    random.nextInt(5) - 2,
                    random.nextInt(7) - 3
            );

            if (isValidCosmicDustPosition(world, tryPos)) {
                placePos = tryPos;
            }
        }

        // Returning false reports that nothing was placed when no attempt passed the check.
        if (placePos == null) return false;

        // Flag 3 both notifies neighbours and sends the change to clients.
        world.setBlock(placePos, ModBlocks.COSMIC_DUST_BLOCK.defaultBlockState(), 3);

        LegendaryMonuments.LOGGER.debug("Spawning cosmic dust block at {}", placePos);
        return true;
    }

    private boolean isValidCosmicDustPosition(WorldGenLevel world, BlockPos pos) {
        BlockState current = world.getBlockState(pos);
        if (!current.isAir()) return false;

        BlockState below = world.getBlockState(pos.below());
        return below.is(SPAWNABLE_BLOCKS);
    }
}
