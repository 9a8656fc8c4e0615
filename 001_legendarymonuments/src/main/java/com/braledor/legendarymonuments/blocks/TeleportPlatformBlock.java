/*
 * Defines a thin, glowing floor block that owns a TeleportPlatformBlockEntity at its position and
 * passes teleporting and linking to TeleportPlatformManager. On the server, a player inside the
 * block who is not sneaking triggers a teleport attempt. Right-clicking with an echo shard sends
 * the stack, its hand and the sneak flag to the manager's interaction handler. Otherwise the
 * player sees the link status on the action bar. On the client, the methods only return results
 * and never touch the block entity.
 */
package com.braledor.legendarymonuments.blocks;

import com.braledor.legendarymonuments.blocks.entity.TeleportPlatformBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class TeleportPlatformBlock extends BaseEntityBlock {
    /**
     * The codec carries no fields and always builds the block through the no-argument constructor,
     * so decoded blocks get the default properties.
     */
    public static final MapCodec<TeleportPlatformBlock> CODEC = MapCodec.unit(TeleportPlatformBlock::new);
    /**
     * Block.box uses pixel units, so this is a full-width slab 2/16 of a block tall; outline and
     * collision share it, and players stand at 0.125 above the block's base.
     */
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 2.0D, 16.0D);

    public TeleportPlatformBlock() {
        this(BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_LIGHT_GREEN)
                .strength(3.5f, 6.0f)
                .lightLevel(state -> 10)
                .noOcclusion()
                .sound(SoundType.AMETHYST));
    }

    public TeleportPlatformBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock defaults to an invisible render shape, so MODEL is needed for the block
        // model to draw.
        return RenderShape.MODEL;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return this.defaultBlockState();
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TeleportPlatformBlockEntity(pos, state);
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        super.entityInside(state, level, pos, entity);
        // Only server-side, non-sneaking players teleport; sneaking lets a player stand on the
        // platform, for example to link it, without being sent away.
        if (level.isClientSide || !(entity instanceof ServerPlayer player) || player.isShiftKeyDown()) {
            return;
        }

        if (level.getBlockEntity(pos) instanceof TeleportPlatformBlockEntity platform) {
            TeleportPlatformManager.tryTeleport(player, platform);
        }
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client cannot see the block entity's state, so it answers SUCCESS for any echo shard
        // and leaves the real outcome to the server.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return stack.is(Items.ECHO_SHARD)
                    ? ItemInteractionResult.SUCCESS
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // PASS_TO_DEFAULT_BLOCK_INTERACTION lets the game go on to useWithoutItem for this click.
        if (!(level.getBlockEntity(pos) instanceof TeleportPlatformBlockEntity platform)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (!stack.is(Items.ECHO_SHARD)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // If the manager does not handle the shard, the click falls through to useWithoutItem like
        // any other item.
        return TeleportPlatformManager.handlePlatformInteraction(serverPlayer, platform, stack, hand, player.isShiftKeyDown())
                ? ItemInteractionResult.SUCCESS
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // SUCCESS is returned even when these checks fail, so the click is consumed rather than
        // passed on.
        if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer) || !(level.getBlockEntity(pos) instanceof TeleportPlatformBlockEntity platform)) {
            return InteractionResult.SUCCESS;
        }

        // A shard in either hand counts here, so linking also works when this path is reached
        // without going through useItemOn.
        InteractionHand linkHand = findLinkingHand(player);
        if (linkHand != null) {
            ItemStack stack = player.getItemInHand(linkHand);
            if (TeleportPlatformManager.handlePlatformInteraction(serverPlayer, platform, stack, linkHand, player.isShiftKeyDown())) {
                return InteractionResult.SUCCESS;
            }
        }

        // hasTarget decides both the text and its colour; the true flag sends it to the action bar
        // rather than chat.
        String message = platform.hasTarget()
                ? "Linked platform ready."
                : "This teleport platform is not linked.";
        ChatFormatting color = platform.hasTarget() ? ChatFormatting.GREEN : ChatFormatting.GRAY;
        player.displayClientMessage(Component.literal(message).withStyle(color), true);
        return InteractionResult.SUCCESS;
    }

    @Nullable
    private InteractionHand findLinkingHand(Player player) {
        // The main hand is checked first, so with shards in both hands the main-hand stack is the
        // one used.
        if (player.getMainHandItem().is(Items.ECHO_SHARD)) {
            return InteractionHand.MAIN_HAND;
        }
        if (player.getOffhandItem().is(Items.ECHO_SHARD)) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }
}
