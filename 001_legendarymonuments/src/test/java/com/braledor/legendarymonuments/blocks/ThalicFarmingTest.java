/*
 * Checks thalic dirt and farmland against the vanilla farmland rules. A hoe click tills the dirt
 * only with open space above. Shaderoot carrot seeds take only on thalic farmland. The farmland
 * reverts to thalic dirt when covered, dried out or trampled, and turns moist near water. Growth
 * comes from calling randomTick directly through grow rather than from waiting on world ticks, and
 * iceroot carrots are checked before and after the crop's biome is set to snowy plains. Every
 * position is an offset of the fixed DIRT position.
 */
package com.braledor.legendarymonuments.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.braledor.legendarymonuments.items.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import org.junit.jupiter.api.Test;

/** A hoe tills thalic dirt into thalic farmland, where shaderoot carrots grow; iceroot carrots grow only in snowy biomes. */
class ThalicFarmingTest extends PlacingTestBase {
    private static final BlockPos DIRT = new BlockPos(13000, 70, 0);

    private static void freshDirt(BlockPos pos) {
        set(pos.above(), Blocks.AIR);
        set(pos, ModBlocks.THALIC_DIRT);
    }

    /** Random ticks until the crop is grown or n ticks passed; its age. */
    private static int grow(BlockPos crop, int n) {
        // The loop stops at max age or after n ticks, whichever comes first, so n is only an upper
        // bound; the cast fails if the block is no longer a CropBlock.
        for (int i = 0; i < n && !((CropBlock) at(crop).getBlock()).isMaxAge(at(crop)); i++) at(crop).randomTick(level(), crop, level().random);
        return ((CropBlock) at(crop).getBlock()).getAge(at(crop));
    }

    @Test
    void hoeTillsThalicDirtWhereShaderootCarrotsGrow() {
        resetPlayerAt(DIRT.above(), 0);
        freshDirt(DIRT);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_HOE));
        // The click with the iron hoe in the main hand tills the dirt.
        assertEquals(InteractionResult.SUCCESS, click(DIRT));
        assertTrue(at(DIRT).is(ModBlocks.THALIC_FARMLAND));

        ItemStack seeds = new ItemStack(ModItems.SHADEROOT_CARROT_SEEDS, 2);
        // Planting takes one seed from the stack of 2, leaving 1.
        assertTrue(useOn(DIRT, Direction.UP, seeds).consumesAction());
        assertTrue(at(DIRT.above()).is(ModBlocks.SHADEROOT_CARROT));
        assertEquals(1, seeds.getCount());
        // 7 is the maximum age of a vanilla CropBlock, and 500 random ticks are enough for the
        // shaderoot crop to reach it here.
        assertEquals(7, grow(DIRT.above(), 500));

        BlockPos vanilla = DIRT.east();
        set(vanilla.above(), Blocks.AIR);
        set(vanilla, Blocks.FARMLAND);
        // The leftover seed is refused on vanilla farmland with FAIL, and nothing is planted above
        // it.
        assertEquals(InteractionResult.FAIL, useOn(vanilla, Direction.UP, seeds));
        assertTrue(at(vanilla.above()).isAir());
    }

    @Test
    void withoutAHoeOrUnderABlockTheDirtStays() {
        resetPlayerAt(DIRT.above(), 0);
        freshDirt(DIRT);
        // Without a hoe the click is PASS. With the hoe but stone directly above, it is PASS as
        // well, and the dirt stays.
        assertEquals(InteractionResult.PASS, click(DIRT));
        set(DIRT.above(), Blocks.STONE);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_HOE));
        assertEquals(InteractionResult.PASS, click(DIRT));
        assertTrue(at(DIRT).is(ModBlocks.THALIC_DIRT));
    }

    @Test
    void thalicFarmlandTurnsBackIntoThalicDirtWhereFarmlandTurnsToDirt() {
        resetPlayerAt(DIRT.above(), 0);
        BlockPos covered = DIRT, dry = DIRT.east(2), trampled = DIRT.east(3);
        for (BlockPos pos : List.of(covered, dry, trampled)) {
            set(pos.above(), Blocks.AIR);
            set(pos, ModBlocks.THALIC_FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 1));
        }
        set(covered.above(), Blocks.STONE);
        // The stone above the covered block is enough for one game tick to turn that farmland back
        // into thalic dirt.
        game.tick(1);
        assertTrue(at(covered).is(ModBlocks.THALIC_DIRT));

        // With no water near, the first random tick dries moisture from 1 to 0, and the second
        // turns the dry farmland back into dirt, matching vanilla farmland's drying.
        at(dry).randomTick(level(), dry, level().random);
        assertEquals(0, at(dry).getValue(FarmBlock.MOISTURE));
        at(dry).randomTick(level(), dry, level().random);
        assertTrue(at(dry).is(ModBlocks.THALIC_DIRT));

        // A 10-block fall is far past the height at which vanilla farmland's trample roll always
        // succeeds.
        ModBlocks.THALIC_FARMLAND.fallOn(level(), at(trampled), trampled, game.player, 10.0F);
        assertTrue(at(trampled).is(ModBlocks.THALIC_DIRT));
    }

    @Test
    void thalicFarmlandNearWaterTurnsMoist() {
        resetPlayerAt(DIRT.above(), 0);
        // The water is 3 blocks west and 2 north, inside vanilla farmland's 4-block horizontal
        // search, so one random tick raises moisture to the maximum, 7.
        BlockPos wet = DIRT.north(16), water = wet.west(3).north(2);
        set(wet.above(), Blocks.AIR);
        set(wet, ModBlocks.THALIC_FARMLAND.defaultBlockState().setValue(FarmBlock.MOISTURE, 1));
        set(water, Blocks.WATER);
        at(wet).randomTick(level(), wet, level().random);
        assertEquals(7, at(wet).getValue(FarmBlock.MOISTURE));
    }

    @Test
    void icerootCarrotsGrowOnlyInSnowyBiomes() {
        resetPlayerAt(DIRT.above(), 0);
        BlockPos farmland = DIRT.south(8), crop = farmland.above();
        set(crop, Blocks.AIR);
        set(farmland, Blocks.FARMLAND);
        // Iceroot seeds are planted on vanilla farmland. In the default biome here, 100 random
        // ticks leave the crop at age 0, and bone meal is refused.
        assertTrue(useOn(farmland, Direction.UP, new ItemStack(ModItems.ICEROOT_CARROT_SEEDS)).consumesAction());
        assertEquals(0, grow(crop, 100));
        assertFalse(((CropBlock) ModBlocks.ICEROOT_CARROT).isValidBonemealTarget(level(), crop, at(crop)));

        // Changing the biome only at the crop's position is enough for the same crop to grow to
        // age 7.
        level().setBiome(crop, level().registryAccess().registryOrThrow(Registries.BIOME)
                .getHolder(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("snowy_plains"))).orElseThrow());
        assertEquals(7, grow(crop, 500));
    }
}
