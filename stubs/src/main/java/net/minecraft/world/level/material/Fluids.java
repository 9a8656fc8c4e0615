// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: only what this mod calls, with plain behaviour. Not the real thing.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Empty());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Vanilla(true, false));
    public static final FlowingFluid WATER = register("water", new Vanilla(true, true));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Vanilla(false, false));
    public static final FlowingFluid LAVA = register("lava", new Vanilla(false, true));

    private Fluids() {
    }

    private static <T extends Fluid> T register(String id, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(id), fluid);
    }

    private static final class Empty extends Fluid {
        @Override
        public Item getBucket() {
            return Items.AIR;
        }

        @Override
        protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
            return true;
        }

        @Override
        public int getTickDelay(LevelReader level) {
            return 0;
        }

        @Override
        protected float getExplosionResistance() {
            return 0.0F;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            return Blocks.AIR.defaultBlockState();
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return 0;
        }

        @Override
        protected boolean isEmpty() {
            return true;
        }
    }

    /** Water or lava, source or flowing; both forms carry LEVEL, read only when flowing. */
    private static final class Vanilla extends FlowingFluid {
        private final boolean water;
        private final boolean source;

        Vanilla(boolean water, boolean source) {
            this.water = water;
            this.source = source;
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            // Vanilla gives LEVEL to the flowing forms only; its source states have none.
            builder.add(LEVEL);
        }

        @Override
        public Fluid getFlowing() {
            return water ? FLOWING_WATER : FLOWING_LAVA;
        }

        @Override
        public Fluid getSource() {
            return water ? WATER : LAVA;
        }

        @Override
        public Item getBucket() {
            return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(water ? "water_bucket" : "lava_bucket"));
        }

        @Override
        public boolean isSame(Fluid fluid) {
            return fluid == getSource() || fluid == getFlowing();
        }

        @Override
        protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
            // Lava keeps the water rule here; vanilla lava yields only to a water-tagged fluid, in
            // any direction, once it is high enough.
            return direction == Direction.DOWN && !isSame(fluid);
        }

        @Override
        public int getTickDelay(LevelReader level) {
            // Ignores the level; in an ultra-warm dimension vanilla lava gives 10 here, and 4 and
            // 1 in the two methods below.
            return water ? 5 : 30;
        }

        @Override
        protected float getExplosionResistance() {
            return 100.0F;
        }

        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            return (water ? Blocks.WATER : Blocks.LAVA).defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
        }

        @Override
        public boolean isSource(FluidState state) {
            return source;
        }

        @Override
        public int getAmount(FluidState state) {
            return source ? 8 : state.getValue(LEVEL);
        }

        @Override
        protected boolean canConvertToSource(Level level) {
            // Fixed here; vanilla reads each fluid's source-conversion game rule.
            return water;
        }

        @Override
        protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
            // Vanilla lava drops nothing and only fizzes; vanilla water passes the block entity,
            // not null.
            Block.dropResources(state, level, pos, null);
        }

        @Override
        protected int getSlopeFindDistance(LevelReader level) {
            return water ? 4 : 2;
        }

        @Override
        protected int getDropOff(LevelReader level) {
            return water ? 1 : 2;
        }
    }
}
