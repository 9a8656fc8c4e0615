package com.braledor.legendarymonuments.blocks.collecting;

import com.braledor.legendarymonuments.LegendaryMonuments;
import com.braledor.legendarymonuments.tracking.FootprintTracker;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Cosmic Dust Block
 *
 * Small dust block that lies on the ground.
 * Requires Cosmic Catalyst to collect.
 * Right-click with Cosmic Catalyst to collect Cosmic Dust footprint.
 *
 * Behavior:
 * - Requires Cosmic Catalyst in hand to interact
 * - Right-click with Cosmic Catalyst to collect
 * - Records footprint collection via FootprintTracker
 * - Removes itself after collection
 */
public class CosmicDustBlock extends Block {

    // Small hitbox - just 1 pixel tall, 1 block wide
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 1, 16);

    // Required item to collect using this ID
    private static final String REQUIRED_ITEM_ID = "legendarymonuments:cosmic_bag";

    public CosmicDustBlock(BlockBehaviour.Properties properties) {
        super(properties);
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
        if (!world.isClientSide()) {
            // Check if player is holding Cosmic Catalyst
            ItemStack heldItem = player.getMainHandItem();

            // Only the main hand counts. The item is matched by its registry ID string,
            // "namespace:path".
            if (!isHoldingCosmicBag(heldItem)) {
                player.displayClientMessage(
                        Component.literal("You need a Cosmic Catalyst to collect this cosmic dust.")
                                .withStyle(ChatFormatting.LIGHT_PURPLE),
                        true  // Action bar message
                );
                // FAIL only happens on the server. The client always returns SUCCESS, since the
                // check runs server-side.
                return InteractionResult.FAIL;
            }

            // Handle collecting the dust
            handleCosmicDustInteraction(world, pos, player);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Checks if ItemStack is Cosmic Catalyst by verifying its registry ID.
     */
    private boolean isHoldingCosmicBag(ItemStack stack) {
        Item item = stack.getItem();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // Unregistered items resolve to the registry's default key, which does not match.
        return REQUIRED_ITEM_ID.equals(id.toString());
    }

    /**
     * Handles the interaction with cosmic dust block.
     */
    private void handleCosmicDustInteraction(Level world, BlockPos pos, Player player) {
        // Log interaction
        LegendaryMonuments.LOGGER.info(
                "Player {} is collecting cosmic dust at {}",
                player.getName().getString(),
                pos
        );

        // Record footprint collection
        FootprintTracker.FootprintType dustType = FootprintTracker.FootprintType.COSMIC_DUST;
        // A true result means this find completed the collection. The completion command then runs
        // only for a server player.
        boolean isComplete = FootprintTracker.recordFootprintFound(player, dustType);

        // If this completed the collection, execute completion command
        if (isComplete && player instanceof ServerPlayer sp) {
            FootprintTracker.executeCompletionCommand(sp, dustType);
        }

        // Play collection sound (magical chime)
        world.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.7f, 1.2f);

        // Also play a subtle beacon sound for extra magical feeling
        world.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.4f, 1.5f);

        // Remove this block
        world.removeBlock(pos, false);
    }

    @Override
    public float getShadeBrightness(BlockState state, BlockGetter world, BlockPos pos) {
        // A value of 1.0 disables ambient-occlusion darkening on this block.
        return 1.0f;  // Always full brightness
    }
}
