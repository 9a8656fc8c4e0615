/*
 * Defines shadow ichor as a NeoForge flowing fluid: one abstract class holds the shared flow
 * rules, and its Source and Flowing subclasses differ only in whether a state is a source and how
 * its amount is read. registerFluids passes both static instances to ModFluids.init and then
 * registers them under the mod's namespace. The FluidType lives in a shared static field that
 * setFluidType fills, and getFluidType reads it on every call. The two variants refer to each
 * other only through the static instances.
 */
package com.braledor.legendarymonuments.fluids;

import com.braledor.legendarymonuments.blocks.ModBlocks;
import com.braledor.legendarymonuments.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * The NeoForge counterpart of ModFluidsFabric. The fluids are registered during the BLOCK event,
 * before the FLUID_TYPES event hands in their FluidType, so they read it only when asked.
 */
public class ModFluidsNeoForge {

    /**
     * Null until setFluidType runs; getFluidType returns whatever this field holds at the moment
     * of the call.
     */
    private static FluidType shadowIchorType;

    /**
     * Both instances are built when the class loads, so getFlowing, getSource and isSame always
     * point to these exact objects, and isSame compares by identity.
     */
    public static final ShadowIchorFluid.Source SHADOW_ICHOR_SOURCE = new ShadowIchorFluid.Source();
    public static final ShadowIchorFluid.Flowing SHADOW_ICHOR_FLOWING = new ShadowIchorFluid.Flowing();

    public static void registerFluids() {
        // Both fluids go to ModFluids.init before either is added to the fluid registry.
        ModFluids.init(SHADOW_ICHOR_SOURCE, SHADOW_ICHOR_FLOWING);
        Registry.register(BuiltInRegistries.FLUID, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "shadow_ichor"), SHADOW_ICHOR_SOURCE);
        Registry.register(BuiltInRegistries.FLUID, ResourceLocation.fromNamespaceAndPath("legendarymonuments", "shadow_ichor_flowing"), SHADOW_ICHOR_FLOWING);
    }

    public static void setFluidType(FluidType type) {
        shadowIchorType = type;
    }

    public static abstract class ShadowIchorFluid extends FlowingFluid {

        @Override
        public FluidType getFluidType() {
            return shadowIchorType;
        }

        @Override
        public Fluid getFlowing() {
            return SHADOW_ICHOR_FLOWING;
        }

        @Override
        public Fluid getSource() {
            return SHADOW_ICHOR_SOURCE;
        }

        @Override
        public Item getBucket() {
            return ModItems.SHADOW_ICHOR_BUCKET;
        }

        @Override
        protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
            // Another kind of fluid may displace this one only when it flows in downward; ichor
            // never replaces ichor.
            return direction == Direction.DOWN && !isSame(fluid);
        }

        @Override
        public int getTickDelay(LevelReader level) {
            // Five game ticks pass between flow updates.
            return 5;
        }

        @Override
        protected float getExplosionResistance() {
            return 100.0f;
        }

        @Override
        protected int getDropOff(LevelReader level) {
            // Each block of spread loses 2 from the amount, so from a source's 8 the flow reaches
            // 6, then 4, then 2, and stops: three blocks out on flat ground.
            return 2;
        }

        @Override
        protected int getSlopeFindDistance(LevelReader level) {
            // The flow searches up to 4 blocks ahead for a drop to steer toward.
            return 4;
        }

        @Override
        public boolean isSame(Fluid fluid) {
            return fluid == SHADOW_ICHOR_SOURCE || fluid == SHADOW_ICHOR_FLOWING;
        }

        @Override
        protected boolean canConvertToSource(Level level) {
            // Returning false means two sources never create a new source between them.
            return false;
        }

        @Override
        protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
            // Whatever block the ichor washes away drops its items, with no block entity passed.
            Block.dropResources(state, level, pos, null);
        }

        @Override
        public BlockState createLegacyBlock(FluidState state) {
            // getLegacyLevel turns the amount into the block's LEVEL, so a source shows 0 and a
            // flowing amount of 6 shows 2.
            return ModBlocks.SHADOW_ICHOR_BLOCK.defaultBlockState()
                    .setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
        }

        public static class Source extends ShadowIchorFluid {
            @Override
            public boolean isSource(FluidState state) {
                return true;
            }

            @Override
            public int getAmount(FluidState state) {
                // A source always reports the full amount of 8, the top of the LEVEL range.
                return 8;
            }

            @Override
            protected boolean canConvertToSource(Level level) {
                return false;
            }
        }

        public static class Flowing extends ShadowIchorFluid {
            @Override
            protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
                super.createFluidStateDefinition(builder);
                // The property must be added to Flowing's state definition, or getAmount below
                // has nothing to read.
                builder.add(new Property[]{LEVEL});
            }

            @Override
            public boolean isSource(FluidState state) {
                return false;
            }

            @Override
            public int getAmount(FluidState state) {
                // Reads the LEVEL property that createFluidStateDefinition added, a value from 1
                // to 8.
                return state.getValue(LEVEL);
            }

            @Override
            protected boolean canConvertToSource(Level level) {
                return false;
            }
        }
    }
}
