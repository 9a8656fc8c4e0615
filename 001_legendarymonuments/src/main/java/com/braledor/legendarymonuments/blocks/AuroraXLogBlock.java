/*
 * Collects Aurora Essence Jars into a facing-aware block whose block entity keeps the running
 * count. An empty-hand use on the server shows that count over 16. Using a jar stack asks the
 * block entity how many jars it accepts. Survival players lose those jars and get the same number
 * of empty jars back. Once the block entity reports ready, the block becomes the activated
 * variant, which handles the summon. The block entity never ticks, so progress only moves through
 * these interactions.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.entity.AuroraXLogBlockEntity;
import com.braledor.legendarymonuments.items.ModItems;
import com.braledor.legendarymonuments.util.LegendaryEffects;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class AuroraXLogBlock extends BaseEntityBlock implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final MapCodec<AuroraXLogBlock> CODEC =
            AuroraXLogBlock.simpleCodec(AuroraXLogBlock::new);

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public AuroraXLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed block gets its own block entity, and that entity holds the jar count that
        // the interaction methods read.
        return new AuroraXLogBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on both sides means the block entity is never ticked.
        return null;
    }

    // ── Right-click with empty hand shows jar progress ─────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only reports progress when level.isClientSide is false. Both sides return the same result.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof AuroraXLogBlockEntity be) {
            // The denominator 16 is fixed in this text; the count comes from the block entity.
            player.displayClientMessage(Component.literal(be.getAuroraEssenceJarsConsumed() + "/16 Aurora Essence Jars offered")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        }
        return InteractionResult.SUCCESS;
    }

    // ── Use Aurora Essence on the block ────────────────────────────────────

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(ModItems.AURORA_ESSENCE_JAR)) {
            // Any item other than an essence jar gets the default block handling from the
            // superclass.
            return super.useItemOn(stack, state, level, pos, player, hand, hit);
        }
        // The client returns CONSUME without touching state; the server does the counting below.
        if (level.isClientSide) return ItemInteractionResult.CONSUME;

        if (level.getBlockEntity(pos) instanceof AuroraXLogBlockEntity be) {
            int stackCount = stack.getCount();
            // The whole stack is offered, and consumeJars returns how many jars it took, which can
            // be fewer than stackCount.
            int consumed = be.consumeJars(stackCount);

            // When nothing is accepted, the method returns with no sound, stack change or message.
            if (consumed <= 0) return ItemInteractionResult.CONSUME;

            // When isCreative is true, the stack is kept and no empty jars are given, yet the
            // block entity still counts the jars.
            if (!player.isCreative()) {
                stack.shrink(consumed);
                ItemStack emptyJars = new ItemStack(ModItems.JAR, consumed);
                // Empty jars that don't fit in the inventory are dropped at the player instead.
                if (!player.getInventory().add(emptyJars)) {
                    player.drop(emptyJars, false);
                }
            }

            // Pitch rises with the batch size: 5 jars give 0.9 + 5 × 0.02 = 1.0, and 16 jars give
            // 1.22.
            level.playSound(null, pos, SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.BLOCKS, 1f, 0.9f + (consumed * 0.02f));

            if (be.isReady()) {
                // Activate: replace this block with the activated variant, keeping its facing
                level.setBlockAndUpdate(pos, ModBlocks.AURORA_X_LOG_ACTIVATED.defaultBlockState()
                        .setValue(AuroraXLogActivatedBlock.FACING, state.getValue(FACING)));
                // The cast to ServerLevel holds because client-side calls already returned
                // CONSUME.
                LegendaryEffects.spawnXerneasChargingEffect((ServerLevel) level, pos);
                player.displayClientMessage(Component.literal("The aurora wood awakens.")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), true);
                // The progress message is skipped here, and the awakening message shows instead.
                return ItemInteractionResult.CONSUME;
            }

            player.displayClientMessage(Component.literal(be.getAuroraEssenceJarsConsumed() + "/16 Aurora Essence Jars offered")
                    .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            return ItemInteractionResult.CONSUME;
        }

        // When the block entity is missing or of another type, the jar is neither taken nor
        // counted.
        return ItemInteractionResult.CONSUME;
    }
}
